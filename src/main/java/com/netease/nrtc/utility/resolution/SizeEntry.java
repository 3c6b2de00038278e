package com.netease.nrtc.utility.resolution;

import com.netease.yunxin.base.utils.Size;

/** Capture size and frame rate of one video stream. */
class SizeEntry {
    private int width;
    private int height;
    private int fps;

    Size getSize() {
        return new Size(width, height);
    }

    void setWidth(int width) {
        this.width = width;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getFps() {
        return fps;
    }

    void setFps(int fps) {
        this.fps = fps;
    }
}
