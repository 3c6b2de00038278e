package com.tencent.open.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The QQ SDK's background threads: a serial executor per caller and a shared pool. */
public final class ThreadUtils2 {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadUtils2() {
    }

    /** An executor that runs its tasks one after another, in order. */
    public static Executor getExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
