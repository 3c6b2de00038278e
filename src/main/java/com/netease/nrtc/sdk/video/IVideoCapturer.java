package com.netease.nrtc.sdk.video;

import android.content.Context;

import com.netease.nrtc.video.gl.SurfaceTextureHelper;

/** A source of video frames for the engine: camera, screen or file. */
public abstract class IVideoCapturer {

    public enum Type {
        CAMERA, CAMERA1, CAMERA2, OES, SCREEN_CAST, FILE, NO_CAMERA, ERROR
    }

    /** Where a capturer hands its state and frames. */
    public interface VideoCapturerObserver {
        void onCapturerStarted(boolean success);

        void onCapturerStopped();

        void onFrameCaptured(VideoFrame frame, int frameRate, boolean mirrored);
    }

    public abstract Type getType();

    /** Prepares the capturer; frames are delivered on the helper's thread. */
    public abstract void initialize(Context appContext, SurfaceTextureHelper helper, VideoCapturerObserver observer);

    public abstract void startCapture(int width, int height, int framerate);

    public abstract void stopCapture() throws InterruptedException;

    public abstract void changeCaptureFormat(int width, int height, int framerate);

    public abstract void dispose();
}
