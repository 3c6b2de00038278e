/*
 * A vertical LinearLayoutManager whose smoothScrollToPosition uses its own LinearSmoothScroller.
 * That scroller takes scrollSpeed / density milliseconds per pixel, so with the default 5f a 1000
 * px scroll on a density-2 screen lasts about 2500 ms. The layout manager still supplies the
 * scroll direction.
 */
package com.obderen.agora.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 使用這個修改 recyclerView 平滑滾動的速度
 */
public class ScrollSpeedLinearLayoutManger  extends LinearLayoutManager {

        /**
         * 控制速度參數: 值越大，速度越慢
         */
        private float scrollSpeed=5f;
        /**
         * Uses LinearLayoutManager's default vertical, non-reversed layout.
         */
        public ScrollSpeedLinearLayoutManger(Context context) {
            super(context);
        }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroller asks this layout manager which way the target lies, so it scrolls
                // toward it in either direction.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The value is time per pixel, so a larger scrollSpeed scrolls more slowly.
                // Dividing by density keeps the speed the same in dp across screens.
                return scrollSpeed / displayMetrics.density;
            }
        };
        // The target must be set before starting, because the scroller uses it to find and settle
        // on the item.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
