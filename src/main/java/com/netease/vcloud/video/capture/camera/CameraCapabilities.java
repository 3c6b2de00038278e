/*
 * Answers per-device camera questions from a static table keyed by manufacturer and board. The key
 * is built once, when the class loads. getDefaultFrameRate throws when the device or the setting
 * is absent, while supportsKey reports false.
 */
package com.netease.vcloud.video.capture.camera;

import android.os.Build;

import com.gardalix.StringResolver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraCapabilities {
    private static AtomicBoolean initialized = new AtomicBoolean(true);
    private static final String deviceKey = Build.MANUFACTURER + StringResolver.resolve("") + Build.BOARD;

    /**
     * Static initializers run in textual order, and DeviceTableMap's constructor reads these three
     * fields. deviceTable must therefore stay declared after them, or the table would store nulls.
     */
    static final HashMap modelSupportMapA = new ModelSupportMapA();
    static final HashMap modelSupportMapB = new ModelSupportMapB();
    static final HashMap cameraParams = new CameraParamsMap();
    private static HashMap deviceTable = new DeviceTableMap();

    public static boolean isInitialized() {
        return initialized.get();
    }

    public static int getDefaultFrameRate() {
        Map params = (Map) deviceTable.get(deviceKey);
        // The lookup key must be a Long, because the tables were filled with (long) keys and a
        // boxed Integer 0 would never match. For a device mapped to CameraParamsMap this returns
        // 20.
        if (params != null && params.containsKey((long) 0))
            return (int) params.get((long) 0);
        throw new RuntimeException(StringResolver.resolve(""));
    }

    public static boolean supportsKey(long key) {
        try {
            if (!CameraCapabilities.isInitialized())
                return false;
            if (deviceTable.containsKey(CameraCapabilities.deviceKey)) {
                Map params = (Map) deviceTable.get(CameraCapabilities.deviceKey);
                return params != null && params.containsKey(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
