package com.netease.neliveplayer.util.thread;

import android.os.Handler;
import android.os.HandlerThread;

/** The player's single background thread (log uploads). */
public final class BackgroundExecutor {

    private static BackgroundExecutor instance;

    public final Handler handler;

    private BackgroundExecutor() {
        HandlerThread thread = new HandlerThread(BackgroundExecutor.class.getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }
}
