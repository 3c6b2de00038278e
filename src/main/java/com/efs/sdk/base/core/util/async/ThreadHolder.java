/*
 * Creates one HandlerThread and starts it when the class is first loaded; thread and sThread both
 * refer to that same running thread.
 */
package com.efs.sdk.base.core.util.async;

import android.os.HandlerThread;

import com.gardalix.StringResolver;

public final class ThreadHolder {
    public static HandlerThread thread;
    public static HandlerThread sThread;

    static {
        HandlerThread handlerThread = new HandlerThread(StringResolver.resolve(""), 10);
        thread = handlerThread;
        sThread = handlerThread;
        handlerThread.start();
    }
}
