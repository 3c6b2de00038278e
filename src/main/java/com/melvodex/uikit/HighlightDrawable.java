package com.melvodex.uikit;

import android.graphics.drawable.Drawable;

/** Guide overlay with a circular hole: the circle form of {@link CoverDrawable}. */
public class HighlightDrawable extends CoverDrawable {

    public HighlightDrawable(Drawable background, float cx, float cy, float radius) {
        super(background, cx, cy, radius);
    }
}
