package com.netease.yunxin.base.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public final class ThreadUtils {

    private static Handler uiHandler;

    private ThreadUtils() {
    }

    public static synchronized Handler getUiThreadHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void runOnUiThreadDelay(Runnable r, long delayMs) {
        getUiThreadHandler().postDelayed(r, delayMs);
    }

    public static void runOnThread(Handler handler, Runnable r) {
        handler.post(r);
    }

    /** Runs r on the handler's thread and waits for it (runs it directly when already there). */
    public static void runOnThreadBlocking(Handler handler, final Runnable r) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            r.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        boolean interrupted = false;
        while (true) {
            try {
                done.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /** Joins the thread for up to timeoutMs, ignoring interrupts; true if it ended. */
    public static boolean joinUninterruptibly(Thread thread, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        boolean interrupted = false;
        long left = timeoutMs;
        while (left > 0) {
            try {
                thread.join(left);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
                left = deadline - System.currentTimeMillis();
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return !thread.isAlive();
    }

    public static String getThreadInfo() {
        Thread t = Thread.currentThread();
        return "@[name=" + t.getName() + ", id=" + t.getId() + "]";
    }
}
