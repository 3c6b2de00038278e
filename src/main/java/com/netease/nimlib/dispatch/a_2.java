package com.netease.nimlib.dispatch;

import android.os.Handler;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands a service call's result (its transaction) back to the caller's future, on the caller's looper. */
public final class a_2 {
    private static final Map<Integer, Future> pending = new ConcurrentHashMap<>();

    private a_2() {
    }

    /** The future of a transaction; its callback gets the result once posted. */
    public static InvocationFuture<Object> a(EventRequest request) {
        Future future = new Future();
        pending.put(request.getSerial(), future);
        request.captureLooper();
        return future;
    }

    public static void c(final EventRequest request) {
        final Future future = pending.remove(request.getSerial());
        if (future == null) {
            return;
        }
        Handler handler = request.createHandler();
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                future.done(request);
            }
        };
        if (handler != null) {
            handler.post(deliver);
        } else {
            deliver.run();
        }
    }

    static final class Future implements InvocationFuture<Object> {
        private RequestCallback<Object> callback;
        private EventRequest result;

        @Override
        public synchronized void setCallback(RequestCallback<Object> callback) {
            this.callback = callback;
            if (result != null) {
                deliver();
            }
        }

        synchronized void done(EventRequest request) {
            result = request;
            if (callback != null) {
                deliver();
            }
        }

        private void deliver() {
            int code = result.getResultCode();
            if (code == 200) {
                callback.onSuccess(result.getResultData());
            } else if (code == 1000 && result.getResultData() instanceof Throwable) {
                callback.onException((Throwable) result.getResultData());
            } else {
                callback.onFailed(code);
            }
        }
    }
}
