package com.netease.vcloud.video.capture.camera;

import com.gardalix.StringResolver;

import java.util.HashMap;

/**
 * Maps device-key strings from StringResolver to the shared settings tables defined on
 * CameraCapabilities. The values are the same map instances, not copies. It reads those static
 * fields during construction, so it must be built after them.
 */
final class DeviceTableMap extends HashMap {
    DeviceTableMap() {
        put(StringResolver.resolve(""), CameraCapabilities.cameraParams);
        put(StringResolver.resolve(""), CameraCapabilities.cameraParams);
        put(StringResolver.resolve(""), CameraCapabilities.cameraParams);
        put(StringResolver.resolve(""), CameraCapabilities.cameraParams);
        put(StringResolver.resolve(""), CameraCapabilities.modelSupportMapB);
        put(StringResolver.resolve(""), CameraCapabilities.modelSupportMapB);
        put(StringResolver.resolve(""), CameraCapabilities.modelSupportMapB);
        put(StringResolver.resolve(""), CameraCapabilities.modelSupportMapB);
        put(StringResolver.resolve(""), CameraCapabilities.modelSupportMapA);
    }
}
