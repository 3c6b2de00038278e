package com.netease.nrtc.video.filter;

import com.netease.nrtc.video.control.VideoFormat;

import java.util.concurrent.atomic.AtomicInteger;

/** What the filter chain does to the frames of one stream: target format, crop ratio, rotations, mirroring. */
public class FrameContext {
    private final VideoFormat videoFormat;
    private final int cropRatio;
    private final int baseRotation;
    private final int extraRotation;
    private final boolean internalMirrored;
    private final AtomicInteger inFlight = new AtomicInteger();

    public FrameContext(VideoFormat videoFormat, int cropRatio, int baseRotation, int extraRotation,
                        boolean internalMirrored) {
        this.videoFormat = videoFormat;
        this.cropRatio = cropRatio;
        this.baseRotation = baseRotation;
        this.extraRotation = extraRotation;
        this.internalMirrored = internalMirrored;
    }

    public VideoFormat getVideoFormat() {
        return videoFormat;
    }

    /** Crop ratio code, see VideoUtils.cropSize. */
    public int getCropRatio() {
        return cropRatio;
    }

    public int getBaseRotation() {
        return baseRotation;
    }

    public int getExtraRotation() {
        return extraRotation;
    }

    /** The frame came out of GL upside down and must be flipped back. */
    public boolean isInternalMirrored() {
        return internalMirrored;
    }

    void beginProcess() {
        inFlight.incrementAndGet();
    }

    void endProcess() {
        inFlight.decrementAndGet();
    }
}
