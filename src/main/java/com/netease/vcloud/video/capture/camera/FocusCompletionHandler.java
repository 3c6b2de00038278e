package com.netease.vcloud.video.capture.camera;

import android.hardware.Camera;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.AbstractLog;

import java.util.List;

/**
 * Autofocus callback registered by CameraFocuser. It reports the focused area on success and null
 * on failure. It then stops the touch focus and switches to a resolved focus mode when the camera
 * lists it as supported.
 */
class FocusCompletionHandler implements Camera.AutoFocusCallback {
    final CameraFocuser focuser;

    FocusCompletionHandler(CameraFocuser focuser) {
        this.focuser = focuser;
    }

    @Override
    public void onAutoFocus(boolean succeeded, Camera camera) {
        AbstractLog.i(focuser.tag, StringResolver.resolve("") + succeeded + StringResolver.resolve("") + focuser.focusRect);
        if (focuser.areaFocusCallback != null) {
            focuser.areaFocusCallback.FocusArea(succeeded ? focuser.focusRect : null);
        }
        try {
            camera.cancelAutoFocus();
            // Autofocus is restarted with no callback, so this handler is not invoked again for
            // it.
            camera.autoFocus(null);
            Camera.Parameters parameters = camera.getParameters();
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes != null && supportedFocusModes.contains(StringResolver.resolve(""))) {
                parameters.setFocusMode(StringResolver.resolve(""));
                AbstractLog.i(focuser.tag, StringResolver.resolve(""));
            }
            // The parameters are applied through focuser.camera rather than the callback argument.
            // After release that field is null, and the resulting exception is caught and logged
            // below.
            focuser.camera.setParameters(parameters);
        } catch (Exception e) {
            AbstractLog.e(focuser.tag, StringResolver.resolve(""), e);
        }
    }
}
