package com.melvodex.uikit.liyi.viewer.callback;

/** Told which page an {@link com.melvodex.uikit.liyi.viewer.ImageViewer} shows. */
public interface ViewerCallback {

    void onPageSelected(int position);
}
