/*
 * Default camera settings table, keyed by Long 0 to 9. Key 0 holds the default frame rate of 20
 * read by getDefaultFrameRate.
 */
package com.netease.vcloud.video.capture.camera;

import com.gardalix.StringResolver;

import java.util.HashMap;

final class CameraParamsMap extends HashMap {
    CameraParamsMap() {
        put((long) 0, 20);
        put((long) 1, 19);
        put((long) 2, 19);
        put((long) 3, 96);
        put((long) 4, StringResolver.resolve(""));
        put((long) 5, StringResolver.resolve(""));
        put((long) 9, false);
        put((long) 6, true);
        put((long) 7, true);
        put((long) 8, true);
    }
}
