package com.netease.vcloud.video.capture;

import com.netease.vcloud.video.capture.camera.Size2;

import java.util.List;

/** Picks the camera format closest to what was asked. */
public final class CaptureFormatSelector {
    private CaptureFormatSelector() {
    }

    /** The range that holds the wanted fps with the lowest minimum; else the one nearest to it. */
    public static CaptureConfig.FpsRange selectFpsRange(List<CaptureConfig.FpsRange> ranges, int fps) {
        int wanted = fps * 1000;
        CaptureConfig.FpsRange best = null;
        long bestScore = Long.MAX_VALUE;
        for (CaptureConfig.FpsRange r : ranges) {
            long score;
            if (r.min <= wanted && wanted <= r.max) {
                score = r.min;
            } else {
                score = 1_000_000L + Math.min(Math.abs(r.min - wanted), Math.abs(r.max - wanted));
            }
            if (score < bestScore) {
                bestScore = score;
                best = r;
            }
        }
        return best != null ? best : new CaptureConfig.FpsRange(0, 0);
    }

    /** The size with the smallest difference in width plus height. */
    public static Size2 selectClosestSize(List<Size2> sizes, int width, int height) {
        Size2 best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Size2 s : sizes) {
            int diff = Math.abs(s.getWidth() - width) + Math.abs(s.getHeight() - height);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }

    /** The closest size among those with the asked aspect ratio (either orientation); else the closest size. */
    public static Size2 selectSizeByRatio(List<Size2> sizes, int width, int height) {
        Size2 best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Size2 s : sizes) {
            boolean sameRatio = (long) s.getWidth() * height == (long) s.getHeight() * width
                    || (long) s.getWidth() * width == (long) s.getHeight() * height;
            if (!sameRatio) {
                continue;
            }
            int diff = Math.abs(s.getWidth() - width) + Math.abs(s.getHeight() - height);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best != null ? best : selectClosestSize(sizes, width, height);
    }
}
