package com.netease.nrtc.utility.resolution;

/** The resolution level allowed by the network (0 none .. 5 fastest) and the two quality flags. */
class ResolutionState {
    final int minSize = 0;
    final int maxSize = 5;
    volatile int currentSize;
    volatile boolean primary;
    volatile boolean secondary;

    void setSize(int size) {
        currentSize = Math.max(minSize, Math.min(maxSize, size));
    }

    void setFlags(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
