package com.netease.nimlib.request.sync.result;

import com.netease.nimlib.sdk.RequestCallback;

/** Puts an asynchronous request's outcome into a SyncResult. */
public class ResultCallback<T> implements RequestCallback<T> {
    private final SyncResult<T> result;

    public ResultCallback(SyncResult<T> result) {
        this.result = result;
    }

    @Override
    public void onSuccess(T param) {
        result.setData(param);
    }

    @Override
    public void onFailed(int code) {
        result.setCode(code);
    }

    @Override
    public void onException(Throwable exception) {
        result.setException(exception);
    }
}
