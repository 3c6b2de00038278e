package com.netease.vcloud.video.capture;

import android.graphics.SurfaceTexture;

/** Receives the capturer's state and frames. */
public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    /** An NV21 frame (buffer mode). */
    void onByteBufferFrameCaptured(int frameRate, byte[] data, CaptureConfig config, int orientation,
                                   int displayOrientation, int facing, long timestampMs);

    /** A frame in the camera texture (texture mode). */
    void onTextureFrameCaptured(int frameRate, SurfaceTexture texture, int width, int height, int orientation,
                                int displayOrientation, float[] transformMatrix, long timestampMs);
}
