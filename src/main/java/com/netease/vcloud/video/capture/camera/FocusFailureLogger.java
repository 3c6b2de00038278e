/*
 * Autofocus callback that only logs a warning when focus fails; a success is ignored.
 */
package com.netease.vcloud.video.capture.camera;

import android.hardware.Camera;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.AbstractLog;

class FocusFailureLogger implements Camera.AutoFocusCallback {
    final CameraCapturerImpl owner;

    FocusFailureLogger(CameraCapturerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onAutoFocus(boolean succeeded, Camera camera) {
        if (!succeeded) {
            AbstractLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }
}
