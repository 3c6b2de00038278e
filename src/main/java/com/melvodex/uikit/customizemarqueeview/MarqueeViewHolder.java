package com.melvodex.uikit.customizemarqueeview;

import android.util.SparseArray;
import android.view.View;

/** Holds one marquee item view and caches the child views looked up in it. */
public class MarqueeViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public MarqueeViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
