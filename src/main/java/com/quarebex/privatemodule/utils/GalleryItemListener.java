package com.quarebex.privatemodule.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.uikit.GalleryLayoutManager;

/** Shows the gallery's centred item at full size and the others smaller. */
public class GalleryItemListener implements GalleryLayoutManager.OnItemSelectedListener {

    @Override
    public void onItemSelected(RecyclerView recyclerView, View item, int position) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float scale = child == item ? 1f : 0.8f;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
