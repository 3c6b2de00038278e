package com.netease.vcloud.video.capture.camera;

import java.util.concurrent.CountDownLatch;

/** Camera-thread step: closes the camera and releases the waiting caller. */
class StopCaptureTask implements Runnable {
    private final CameraCapturerImpl owner;
    private final CountDownLatch barrier;

    StopCaptureTask(CameraCapturerImpl owner, CountDownLatch barrier) {
        this.owner = owner;
        this.barrier = barrier;
    }

    @Override
    public void run() {
        try {
            owner.closeCamera(true);
        } finally {
            barrier.countDown();
        }
    }
}
