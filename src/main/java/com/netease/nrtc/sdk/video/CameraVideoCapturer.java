package com.netease.nrtc.sdk.video;

/** A camera source: besides capture, it zooms, focuses, lights the flash and switches cameras. */
public abstract class CameraVideoCapturer extends IVideoCapturer {

    public abstract String getName();

    /** The format in use (a capture config), or null before capture. */
    public abstract Object getCurrentConfig();

    public abstract int getCurrentZoom();

    public abstract int getMaxZoom();

    public abstract boolean hasMultipleCameras();

    /** 0 done, 1 not capturing, 2 no flash. */
    public abstract int setFlash(boolean on);

    public abstract void setFocusAreas(float x, float y);

    public abstract void setMeteringAreas(float x, float y);

    public abstract void setZoom(int zoom);

    public abstract int switchCamera();
}
