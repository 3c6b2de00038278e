package com.netease.nrtc.video.capture;

import android.content.Context;
import android.graphics.Rect;

import com.netease.nrtc.sdk.video.CameraVideoCapturer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

/** Base of the camera capturers: camera choice, texture or buffer mode, and the listeners they report to. */
public abstract class AbstractCapturer extends CameraVideoCapturer {

    public enum CapturerErrorType {
        ERROR,
        FREEZE,
        LOW_PERFORMANCE,
        NO_CAMERA2
    }

    /** Camera life events the engine follows (opening, first frame, stall, release). */
    public interface CapturerStartedListener {
        void onCameraOpening(String cameraId);

        void onFirstFrame();

        void onCaptureStalled(String warning);

        void onCameraReleased();

        void onError(String error);
    }

    /** Errors of a user action and the result of a camera switch. */
    public interface CapturerErrorListener {
        void onCameraSwitched(boolean front);

        void onError(String error);
    }

    /** Told when a tap-to-focus ends: the focused area, or null when focusing failed. */
    public interface FocusListener {
        void onFocusResult(Rect area);
    }

    /** Told when the camera opened or failed, so a fallback capturer can take over. */
    public interface CapturerEventListener {
        void onOpened();

        void onError(CapturerErrorType type, String message);
    }

    /** A capturer that reports open/failure events. */
    public interface CapturerEventSource {
        void setEventListener(CapturerEventListener listener);
    }

    protected final boolean preferFrontCamera;
    protected final boolean textureMode;
    protected Context context;
    protected SurfaceTextureHelper surfaceTextureHelper;
    protected CapturerStartedListener startedListener;
    protected CapturerErrorListener errorListener;

    protected AbstractCapturer(boolean preferFrontCamera, boolean textureMode) {
        this.preferFrontCamera = preferFrontCamera;
        this.textureMode = textureMode;
    }

    public void setListeners(CapturerStartedListener startedListener, CapturerErrorListener errorListener) {
        this.startedListener = startedListener;
        this.errorListener = errorListener;
    }

    /** Drops the listeners and the capture thread once capture has stopped. */
    @Override
    public void dispose() {
        startedListener = null;
        errorListener = null;
        surfaceTextureHelper = null;
        context = null;
    }

    @Override
    public String getName() {
        return getType().name();
    }
}
