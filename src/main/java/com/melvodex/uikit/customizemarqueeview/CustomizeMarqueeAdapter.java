package com.melvodex.uikit.customizemarqueeview;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the item views a {@link CustomizeMarqueeView} flips through. */
public abstract class CustomizeMarqueeAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private OnItemClickListener onItemClickListener;

    public abstract int getItemCount();

    public abstract View getView(ViewGroup parent, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}
