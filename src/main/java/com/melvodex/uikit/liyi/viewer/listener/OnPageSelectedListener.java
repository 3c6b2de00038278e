package com.melvodex.uikit.liyi.viewer.listener;

import com.melvodex.uikit.liyi.viewer.ImageDrawee;

/** The viewer settled on a page. */
public interface OnPageSelectedListener {

    void onPageSelected(int position, ImageDrawee imageView);
}
