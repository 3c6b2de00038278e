package com.netease.nrtc.video.control;

import android.os.Build;

/** Which camera API a capture format needs. */
public final class CameraCapabilities {
    private CameraCapabilities() {
    }

    /** Camera1 serves up to 1280x720 at 30 fps; larger formats need Camera2 (Lollipop and later). */
    public static boolean useCamera2(int width, int height, int frameRate) {
        boolean large = (long) width * height > 1280L * 720L || frameRate > 30;
        return large && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
