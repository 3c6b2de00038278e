package com.drarobex.userinfo.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A grid laid out whole inside its scrolling page: it does not scroll by itself. */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
