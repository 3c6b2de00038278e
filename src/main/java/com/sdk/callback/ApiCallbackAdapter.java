package com.sdk.callback;

import com.sdk.listener.ErrorListener;

/** Hands a request's outcome to its {@link RequestTask} as received (the token variant's reply is not encrypted). */
public class ApiCallbackAdapter implements ErrorListener {
    public final RequestTask owner;

    public ApiCallbackAdapter(RequestTask owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int status, String message, int code, Object data, String traceId) {
        owner.notifySuccess(status, message, code, data, traceId);
    }

    @Override
    public void onError(int status, int code, String message) {
        owner.notifyFailure(status, code, message);
    }
}
