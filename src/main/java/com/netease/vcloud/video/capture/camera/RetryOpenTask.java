package com.netease.vcloud.video.capture.camera;

/** Camera-thread step of the capturer. */
class RetryOpenTask implements Runnable {
    private final CameraCapturerImpl owner;
    private final int width;
    private final int height;
    private final int fps;

    RetryOpenTask(CameraCapturerImpl owner, int width, int height, int fps) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    @Override
    public void run() {
        owner.openCamera(width, height, fps);
    }
}
