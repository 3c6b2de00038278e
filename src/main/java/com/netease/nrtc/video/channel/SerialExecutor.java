package com.netease.nrtc.video.channel;

import android.os.Handler;
import android.os.HandlerThread;

/** Runs submitted jobs one after another on its own thread. */
public class SerialExecutor {
    private final String name;
    private HandlerThread thread;
    private Handler handler;

    public SerialExecutor(String name) {
        this.name = name;
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /** False when the executor is not running (not started or shut down). */
    public synchronized boolean submit(Runnable job) {
        return handler != null && handler.post(job);
    }

    /** Ends the thread after the jobs already queued. */
    public synchronized void shutdown() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
