package com.netease.vcloud.video.capture.camera;

import com.netease.vcloud.video.capture.CameraVideoCapturer;

/** Camera-thread step: opens the other camera and reports the switch. */
class SwitchCameraTask implements Runnable {
    private final CameraCapturerImpl owner;
    private final CameraVideoCapturer.CameraSwitchHandler handler;

    SwitchCameraTask(CameraCapturerImpl owner, CameraVideoCapturer.CameraSwitchHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        owner.toggleCamera();
        synchronized (owner.switchLock) {
            owner.switching = false;
        }
        if (handler != null) {
            handler.onCameraSwitchDone(CameraUtils.getFacingCode(owner.cameraInfo) == 1);
        }
    }
}
