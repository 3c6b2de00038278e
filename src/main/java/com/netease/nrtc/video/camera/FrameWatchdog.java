/*
 * Watches capture for stalls by counting the frames reported through onFrame and checking the
 * count every two seconds on the looper of the thread that created the watchdog. A period with
 * frames resets the stall count. Once two consecutive periods pass with none, the listener is told
 * the capture has stalled and checking stops. onFrame must run on that same thread, and stop
 * cancels pending checks.
 */
package com.netease.nrtc.video.camera;

import android.os.Handler;
import android.os.Looper;

import com.gardalix.StringResolver;
import com.netease.nrtc.video.capture.AbstractCapturer;
import com.netease.yunxin.base.trace.Trace;

/**
 * 采集帧监视
 */
class FrameWatchdog {

    private static final int FRAME_PERIOD = 2000;
    private static final int WARNING_TIMEOUT = 4000;

    private final AbstractCapturer.CapturerStartedListener listener;
    private int frameCount;
    private int stallCount;
    private int tickCount;
    private Handler handler;

    FrameWatchdog(AbstractCapturer.CapturerStartedListener listener) {
        this.listener = listener;
        frameCount = 0;
        stallCount = 0;
        tickCount = 0;
        // Looper.myLooper() returns the creating thread's looper, so the watchdog must be built on
        // a thread that has one.
        handler = new Handler(Looper.myLooper());
        handler.postDelayed(watchdogTask, FRAME_PERIOD);
    }

    private final Runnable watchdogTask = new Runnable() {
        public void run() {
            // Logs on the first tick and then on every 30th, about once a minute. The logged rate
            // is frames per second over the last period, so 60 frames gives 30.
            if (tickCount++ % 30 == 0) {
                int average = Math.round(frameCount * 1000.0f / FRAME_PERIOD);
                String tag = StringResolver.resolve("");
                String msg = StringResolver.resolve("") + average
                        + StringResolver.resolve("");
                Trace.i(tag, msg);
            }
            if (frameCount == 0) {
                ++stallCount;
                // With a 2000 ms period and a 4000 ms timeout, this fires on the second empty
                // period in a row and returns without rescheduling, so no further checks run.
                // Without a listener the count keeps growing and checks continue.
                if (stallCount * FRAME_PERIOD >= WARNING_TIMEOUT && listener != null) {
                    String tag = StringResolver.resolve("");
                    String msg = StringResolver.resolve("");
                    Trace.e(tag, msg);
                    String warning = StringResolver.resolve("");
                    listener.onCaptureStalled(warning);
                    return;
                }
            } else {
                stallCount = 0;
            }
            frameCount = 0;
            handler.postDelayed(this, FRAME_PERIOD);
        }
    };

    private void checkThread() {
        // Keeps frameCount, which is not synchronized, touched only on the handler's thread.
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            String error = StringResolver.resolve("");
            throw new IllegalStateException(error);
        }
    }

    void onFrame() {
        checkThread();
        ++frameCount;
    }

    public void stop() {
        handler.removeCallbacks(watchdogTask);
    }
}
