package com.netease.nrtc.utility;

/** Rough device class for codec complexity: 1 low, 2 middle, 3 high (by CPU cores). */
public final class DevicePerformance {
    private DevicePerformance() {
    }

    public static int level() {
        int cores = Runtime.getRuntime().availableProcessors();
        if (cores <= 2) {
            return 1;
        }
        return cores <= 4 ? 2 : 3;
    }
}
