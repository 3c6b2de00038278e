package com.melvodex.uikit.liyi.viewer.listener;

import android.widget.ImageView;

/** Long click on a viewer page; returning true asks the viewer for its long-press dialog. */
public interface OnImageLongClickListener {

    boolean isShowLongClickDialog(int position, ImageView imageView);
}
