package com.netease.nrtc.utility.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public final class VideoUtils {
    private VideoUtils() {
    }

    /** The screen as a rectangle from (0, 0) in pixels. */
    public static Rect getDisplaySize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }
}
