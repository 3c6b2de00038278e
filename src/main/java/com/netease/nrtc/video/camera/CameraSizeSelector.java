package com.netease.nrtc.video.camera;

import com.netease.yunxin.base.utils.Size;

import java.util.List;

/** Picks the camera and the preview format nearest to what the engine asks for. */
public final class CameraSizeSelector {
    private static volatile int maxFrameRate;

    private CameraSizeSelector() {
    }

    /** Highest frame rate of the fps range chosen for the open camera; 0 before one is chosen. */
    public static int getMaxFrameRate() {
        return maxFrameRate;
    }

    static int getCameraCount() {
        return CameraHelper.getNumberOfCameras();
    }

    /** The range (fps x 1000) that holds the wanted rate with the lowest minimum; else the nearest one. */
    static CaptureConfig2.FpsRange selectFpsRange(List<CaptureConfig2.FpsRange> ranges, int fps) {
        int wanted = fps * 1000;
        CaptureConfig2.FpsRange best = null;
        long bestScore = Long.MAX_VALUE;
        for (CaptureConfig2.FpsRange r : ranges) {
            long score = r.minFps <= wanted && wanted <= r.maxFps ? r.minFps
                    : 1_000_000L + Math.min(Math.abs(r.minFps - wanted), Math.abs(r.maxFps - wanted));
            if (score < bestScore) {
                bestScore = score;
                best = r;
            }
        }
        if (best != null) {
            maxFrameRate = best.maxFps / 1000;
        }
        return best != null ? best : new CaptureConfig2.FpsRange(0, 0);
    }

    /** The size with the smallest difference in width plus height. */
    static Size selectPreviewSize(List<Size> sizes, int width, int height) {
        Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Size s : sizes) {
            int diff = Math.abs(s.getWidth() - width) + Math.abs(s.getHeight() - height);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }
}
