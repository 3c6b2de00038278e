package com.melvodex.uikit.liyi.viewer.listener;

import android.widget.ImageView;

/** Single tap on a viewer page; returning true consumes it. */
public interface OnViewTapListener {

    boolean onViewTap(int position, ImageView imageView);
}
