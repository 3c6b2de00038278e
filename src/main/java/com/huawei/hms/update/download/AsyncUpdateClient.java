/*
 * Wraps another a implementation so that download requests run off the caller's thread and
 * callbacks come back on the main thread. Each request is queued on one static single-thread
 * executor shared by every instance, so requests from all instances run one at a time in
 * submission order. Both callback methods of the listener are re-posted to the main Looper. The
 * no-argument call goes straight to the delegate on the calling thread and does not pass through
 * the queue.
 */
package com.huawei.hms.update.download;

import android.os.Handler;
import android.os.Looper;

import com.gardalix.StringResolver;
import com.huawei.hms.update.error.a;
import com.huawei.hms.update.error.b;
import com.huawei.hms.update.error.c;
import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 下载管理类
 */
public class AsyncUpdateClient implements a {

    private final a delegate;

    private static final Executor executor = Executors.newSingleThreadExecutor();

    public AsyncUpdateClient(a delegate) {
        Checker.checkNonNull(delegate, StringResolver.resolve(""));
        this.delegate = delegate;
    }

    /**
     * 切换到主线程
     */
    private static b postToMainThread(final b listener) {
        return new b() {
            @Override
            public void a(final int status, final c info) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        listener.a(status, info);
                    }
                });
            }

            @Override
            public void a(final int status, final int offset, final int total, final File file) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        listener.a(status, offset, total, file);
                    }
                });
            }
        };
    }

    @Override
    public void a() {
        delegate.a();
    }

    @Override
    public void a(final b listener, final c info) {
        executor.execute(new Runnable() {

            public void run() {
                // The listener is wrapped here on the worker thread, so the delegate may call it
                // from any thread and it still runs on the main thread.
                delegate.a(postToMainThread(listener), info);
            }
        });
    }
}
