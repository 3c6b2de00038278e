/*
 * Describes one camera capture mode: frame size, frame-rate range, camera id, and the pixel format
 * that the id selects. The byte size of a frame is worked out from size and format the first time
 * it is asked for, then cached. Two configs are equal when size, range and camera id all match.
 * The nested range class stores rates multiplied by 1000.
 */
package com.netease.nrtc.video.camera;

import android.graphics.ImageFormat;

import com.gardalix.StringResolver;

public class CaptureConfig2 {
    public final int width;
    public final int height;
    public final FpsRange fpsRange;
    public final String cameraId;
    public final int imageFormat;
    /**
     * Zero means not yet computed. A config whose width or height is 0 therefore computes the size
     * again on every call.
     */
    private int cachedFrameSize = 0;


    public CaptureConfig2(String cameraId, int width, int height, int minFps, int maxFps) {
        this.width = width;
        this.height = height;
        this.fpsRange = new FpsRange(minFps, maxFps);
        // A camera id equal to the resolved string gets YUV_420_888, and any other id gets NV21. A
        // null id throws here.
        imageFormat = cameraId.equals(StringResolver.resolve("")) ? ImageFormat.YUV_420_888 : ImageFormat.NV21;
        this.cameraId = cameraId;
    }

    public CaptureConfig2(String cameraId, int width, int height, FpsRange fpsRange) {
        this.width = width;
        this.height = height;
        this.fpsRange = fpsRange;
        imageFormat = cameraId.equals(StringResolver.resolve("")) ? ImageFormat.YUV_420_888 : ImageFormat.NV21;
        this.cameraId = cameraId;
    }

    public int getFrameSize() {
        if (cachedFrameSize == 0) {
            cachedFrameSize = computeFrameSize(width, height, imageFormat);
        }
        return cachedFrameSize;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CaptureConfig2)) {
            return false;
        }
        CaptureConfig2 other = (CaptureConfig2) object;
        // imageFormat is left out because it follows from the id. hashCode skips cameraId, so
        // configs that differ only by camera id share a hash but are not equal.
        return width == other.width && height == other.height && fpsRange.equals(other.fpsRange) && cameraId.equals(other.cameraId);
    }

    @Override
    public int hashCode() {
        int prime = 251;
        int result = 65497 * width + height;
        result = prime * result + 1 + fpsRange.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return width + StringResolver.resolve("") + height + StringResolver.resolve("") + fpsRange + StringResolver.resolve("") + cameraId;
    }

    private static int computeFrameSize(int width, int height, int format) {
        if (format != ImageFormat.NV21 && format != ImageFormat.YUV_420_888) {
            throw new UnsupportedOperationException(StringResolver.resolve(""));
        }
        // Both accepted formats report 12 bits per pixel, so 640x480 gives 640*480*12/8 = 460800
        // bytes.
        return width * height * ImageFormat.getBitsPerPixel(format) / 8;
    }

    public static class FpsRange {
        public int minFps; //x 1000
        public int maxFps; //x 1000

        public FpsRange(int minFps, int maxFps) {
            this.minFps = minFps;
            this.maxFps = maxFps;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof FpsRange)) {
                return false;
            }
            FpsRange other = (FpsRange) object;
            return minFps == other.minFps && maxFps == other.maxFps;
        }

        @Override
        public int hashCode() {
            return 65537 * minFps + 1 + maxFps;
        }

        @Override
        public String toString() {
            // Divides by 1000.0f to print real rates, so a stored 30000 prints as 30.0.
            return StringResolver.resolve("") + minFps / 1000.0f + StringResolver.resolve("") + maxFps / 1000.0f + StringResolver.resolve("");
        }
    }
}
