package com.netease.vcloud.video.capture;

import android.graphics.ImageFormat;

/** A camera capture format: preview size and frame rate range (NV21 frames). */
public class CaptureConfig {

    /** Frame rate range in frames per second × 1000 (as the camera API gives it). */
    public static class FpsRange {
        public final int min;
        public final int max;

        public FpsRange(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FpsRange && ((FpsRange) o).min == min && ((FpsRange) o).max == max;
        }

        @Override
        public int hashCode() {
            return 65537 * min + max;
        }

        @Override
        public String toString() {
            return "[" + min / 1000f + ":" + max / 1000f + "]";
        }
    }

    public final int width;
    public final int height;
    public final FpsRange framerate;

    public CaptureConfig(int width, int height, FpsRange framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    public int imageFormat() {
        return ImageFormat.NV21;
    }

    /** Bytes of one frame. */
    public int frameSize() {
        return width * height * ImageFormat.getBitsPerPixel(imageFormat()) / 8;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CaptureConfig)) {
            return false;
        }
        CaptureConfig c = (CaptureConfig) o;
        return c.width == width && c.height == height && c.framerate.equals(framerate);
    }

    @Override
    public int hashCode() {
        return 1 + 65537 * (width * 65537 + height) + framerate.hashCode();
    }

    @Override
    public String toString() {
        return width + "x" + height + "@" + framerate;
    }
}
