/*
 * Lazily starts one background HandlerThread and hands out one Handler bound to its looper, so
 * every caller posts to the same worker thread. Creation runs under the class lock, so concurrent
 * first calls start only one thread.
 */
package com.netease.yunxin.nos.net;

import android.os.Handler;
import android.os.HandlerThread;

import com.gardalix.StringResolver;

public final class HandlerHolder {
    /**
     * Null until the first getHandler call, and the same instance from then on.
     */
    private static Handler handler;

    public static synchronized Handler getHandler() {
        Handler handler2;
        synchronized (HandlerHolder.class) {
            if (handler != null) {
                handler2 = handler;
            } else {
                HandlerThread ht = new HandlerThread(StringResolver.resolve(""));
                ht.start();
                handler = new Handler(ht.getLooper());
                handler2 = handler;
            }
        }
        return handler2;
    }
}
