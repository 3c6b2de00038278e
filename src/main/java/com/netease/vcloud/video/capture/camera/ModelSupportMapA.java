/*
 * Reduced settings table holding only keys 4, 5 and 8, with no key 0. getDefaultFrameRate
 * therefore throws for devices mapped here.
 */
package com.netease.vcloud.video.capture.camera;

import com.gardalix.StringResolver;

import java.util.HashMap;

final class ModelSupportMapA extends HashMap {
    ModelSupportMapA() {
        put((long) 4, StringResolver.resolve(""));
        put((long) 5, StringResolver.resolve(""));
        put((long) 8, true);
    }
}
