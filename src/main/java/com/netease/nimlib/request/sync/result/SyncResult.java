package com.netease.nimlib.request.sync.result;

import com.netease.nimlib.future.wait.FutureWaiter;
import com.netease.nimlib.sdk.util.api.RequestResult;

/** Result slot of a blocking request; setting it wakes the waiter. */
public class SyncResult<T> {
    private volatile boolean done;
    private int code = 200;
    private T data;
    private Throwable exception;
    private FutureWaiter waiter;

    public synchronized void setWaiter(FutureWaiter w) {
        waiter = w;
    }

    public boolean isDone() {
        return done;
    }

    public void setCode(int c) {
        synchronized (this) {
            code = c;
        }
        finish();
    }

    public void setData(T d) {
        synchronized (this) {
            code = 200;
            data = d;
        }
        finish();
    }

    public void setException(Throwable t) {
        synchronized (this) {
            code = 1000;
            exception = t;
        }
        finish();
    }

    private void finish() {
        FutureWaiter w;
        synchronized (this) {
            done = true;
            w = waiter;
        }
        if (w != null) {
            w.signal();
        }
    }

    public synchronized RequestResult<T> getResult() {
        return new RequestResult<>(code, data, exception);
    }
}
