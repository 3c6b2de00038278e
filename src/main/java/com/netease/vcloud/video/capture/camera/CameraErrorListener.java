/*
 * Turns camera hardware errors into a readable message, logs it and forwards it to the owning
 * capturer's events handler. The handler is read on every error, so it may be set or cleared after
 * registration.
 */
package com.netease.vcloud.video.capture.camera;

import android.hardware.Camera;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.AbstractLog;

class CameraErrorListener implements Camera.ErrorCallback {
    final CameraCapturerImpl owner;

    CameraErrorListener(CameraCapturerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int error, Camera camera) {
        String errorMsg;
        if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
            errorMsg = StringResolver.resolve("");
        } else {
            // Any code other than server-died is reported as a resolved prefix followed by the
            // numeric code.
            errorMsg = StringResolver.resolve("") + error;
        }
        AbstractLog.e(StringResolver.resolve(""), errorMsg);
        if (owner.eventsHandler != null) {
            owner.eventsHandler.onCameraError(errorMsg);
        }
    }

}
