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
    private boolean primary;
    private boolean secondary;
    private boolean mirror;
    private boolean externalMirror;
    private boolean dualInput;
    private int displayRotation;
    private int frameRotation;
    private int pixelFormat = com.netease.nrtc.sdk.video.VideoFrame.FORMAT_I420;
    private volatile com.netease.nrtc.sdk.video.VideoFrame outputFrame;

    public FrameContext(VideoFormat videoFormat, int cropRatio, int baseRotation, int extraRotation,
                        boolean internalMirrored) {
        this.videoFormat = videoFormat;
        this.cropRatio = cropRatio;
        this.baseRotation = baseRotation;
        this.extraRotation = extraRotation;
        this.internalMirrored = internalMirrored;
        this.frameRotation = (baseRotation + extraRotation) % 360;
    }

    /**
     * What the user's video filter does to the stream: primary runs it on the frame's bytes, secondary hands it
     * the frame itself on a GL context (texture input); mirror asks for a mirrored copy for the local preview.
     */
    public FrameContext setFilterInput(boolean primary, boolean secondary, boolean mirror, boolean externalMirror,
                                       int displayRotation, int pixelFormat) {
        this.primary = primary;
        this.secondary = secondary;
        this.mirror = mirror;
        this.externalMirror = externalMirror;
        this.displayRotation = displayRotation;
        this.pixelFormat = pixelFormat;
        return this;
    }

    public boolean needsPrimary() {
        return primary;
    }

    public boolean needsSecondary() {
        return secondary;
    }

    public boolean needsMirror() {
        return mirror;
    }

    /** The filter gave a second (mirrored) output and the source itself mirrors. */
    public boolean needsDualMirror() {
        return dualInput && externalMirror;
    }

    /** The capturer delivers mirrored frames (front camera). */
    public boolean isExternalMirror() {
        return externalMirror;
    }

    public int getDisplayRotation() {
        return displayRotation;
    }

    /** Byte format the filter works on. */
    public int getPixelFormat() {
        return pixelFormat;
    }

    /** Rotation the frame still needs: base plus extra, or what the filter left. */
    public int getFrameRotation() {
        return frameRotation;
    }

    public void setRotation(int rotation) {
        this.frameRotation = rotation;
    }

    public void setDualInput(boolean dualInput) {
        this.dualInput = dualInput;
    }

    /** The mirrored copy for the local preview, when the filter made one. */
    public com.netease.nrtc.sdk.video.VideoFrame getMirrorFrame() {
        return outputFrame;
    }

    public void setOutputFrame(com.netease.nrtc.sdk.video.VideoFrame frame) {
        this.outputFrame = frame;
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
