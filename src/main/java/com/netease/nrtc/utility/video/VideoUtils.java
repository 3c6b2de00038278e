package com.netease.nrtc.utility.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

public final class VideoUtils {
    private VideoUtils() {
    }

    /** The screen as a rectangle from (0, 0) in pixels. */
    public static Rect getDisplaySize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /** Rotation of the default display in degrees (0, 90, 180, 270). */
    public static int getDisplayRotation(Context context) {
        WindowManager wm = context.getSystemService(WindowManager.class);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
