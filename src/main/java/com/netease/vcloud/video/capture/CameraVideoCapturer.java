package com.netease.vcloud.video.capture;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.SurfaceView;

/** A camera capturer of the vcloud video module. */
public interface CameraVideoCapturer {

    /** Camera device events. */
    interface CameraEventsHandler {
        void onCameraError(String description);

        void onCameraOpening(int cameraId);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    /** Result of a camera switch. */
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String description);
    }

    /** Told the focus area after a tap-to-focus (null when focusing failed). */
    interface AreaFocusCallback {
        void FocusArea(Rect area);
    }

    void initialize(Context applicationContext, CapturerObserver capturerObserver, SurfaceView encodeView);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    void dispose();

    SurfaceTexture getCameraTexture();

    void onConfigurationChanged();

    void setCallbackBufferNum(int bufferNum);

    int getCurrentZoom();

    int getMaxZoom();

    void setZoom(int zoomRatio);

    int getExposureCompensation();

    int getMaxExposureCompensation();

    int getMinExposureCompensation();

    void setExposureCompensation(int value);

    int setFlash(boolean flashEnabled);

    void setAutoFocus(boolean enabled);

    void setFocus();

    void setFocusArea(float tapX, float tapY, int touchSize);

    void setFocusAreaCallback(AreaFocusCallback areaFocusCallback);

    void setSupportedSizeRatio(boolean enable);
}
