package com.netease.nimlib.dispatch;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

/** The future of a call the dispatcher serves on its own thread: gets the reply's code and data, then tells the callback. */
final class PendingRequest implements AbortableFuture<Object> {
    private final EventRequest request;
    private final a_2.Future future = new a_2.Future();

    PendingRequest(EventRequest request) {
        this.request = request;
    }

    void setResult(int code, Object data) {
        request.setResultCode(code).setResultData(data);
    }

    void notifyResult() {
        future.done(request);
    }

    @Override
    public void setCallback(RequestCallback<Object> callback) {
        future.setCallback(callback);
    }

    @Override
    public boolean abort() {
        return EventManager.cancel(request);
    }
}
