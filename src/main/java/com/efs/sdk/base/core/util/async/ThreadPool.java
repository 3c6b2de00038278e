/*
 * Runs Runnables on a shared pool; submit returns the pool's Future, or logs and returns null if
 * submission throws.
 */
package com.efs.sdk.base.core.util.async;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPool {
    /**
     * Core and maximum size are both 2, so at most two tasks run at once and the rest wait in the
     * queue. DiscardOldestPolicy only takes effect once the queue holds Integer.MAX_VALUE entries.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.MINUTES, new LinkedBlockingQueue(Integer.MAX_VALUE), new ThreadPoolExecutor.DiscardOldestPolicy());

    public static Future<?> submit(Runnable r) {
        try {
            return executor.submit(r);
        } catch (Throwable th) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), th);
            return null;
        }
    }
}
