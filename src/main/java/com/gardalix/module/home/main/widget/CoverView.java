package com.gardalix.module.home.main.widget;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.gardalix.home.view.HomeTabView;
import com.gardalix.home.view.HomeView;

/**
 * The layer the main screen lays over its pages (R.id.fl_cover): shown and hidden on the screen's request.
 */
public class CoverView {
    private final FrameLayout coverLayout;

    public CoverView(Activity activity, FrameLayout coverLayout, HomeView homeView, HomeTabView presenter) {
        this.coverLayout = coverLayout;
    }

    public void showCover() {
        coverLayout.setVisibility(View.VISIBLE);
    }

    public void hideCover() {
        coverLayout.setVisibility(View.GONE);
    }
}
