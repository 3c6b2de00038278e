/*
 * Runnable that hands one SurfaceTexture frame from the camera to the capturer's observer.
 */
package com.netease.vcloud.video.capture.camera;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.AbstractLog;

class FrameDeliveryTask implements Runnable {
    final CameraCapturerImpl owner;
    final SurfaceTexture texture;

    FrameDeliveryTask(CameraCapturerImpl owner, SurfaceTexture texture) {
        this.owner = owner;
        this.texture = texture;
    }

    @Override
    public void run() {
        // When capture has stopped, the pending image is still latched so it is not left queued.
        // Any error from that is ignored.
        if (!owner.capturing.get()) {
            AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            try {
                texture.updateTexImage();
            } catch (Exception e) {
                // ignore
            }
            return;
        }

        // firstFrameSent makes the first-frame event fire once. It is only set when a handler
        // exists, so a handler attached later still receives it.
        if (owner.eventsHandler != null && !owner.firstFrameSent) {
            owner.eventsHandler.onFirstFrameAvailable();
            owner.firstFrameSent = true;
        }
        // The timestamp comes from elapsedRealtime, in milliseconds since boot including deep
        // sleep.
        owner.observer.onTextureFrameCaptured(
                owner.frameRate, texture,
                owner.captureConfig.width,
                owner.captureConfig.height,
                owner.cameraInfo.orientation, owner.displayOrientation,
                CameraUtils.getTextureMatrix(owner.cameraInfo),
                SystemClock.elapsedRealtime());
    }
}
