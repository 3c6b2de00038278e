package com.gardalix.home.view;

import com.app.base.mvp.Presenter;

/**
 * The main screen's presenter: loads the bottom tab setting and reports the location.
 */
public interface HomeTabView extends Presenter {
    void init();

    /** Sends the location ("latitude,longitude" as the screen joins it), or null when none is known. */
    void reportLocation(String location);
}
