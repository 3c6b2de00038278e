package com.sdk.base.api;

/** The answer of an SDK request: success (status 0) with its data, or a failure code. */
public interface CallBack<T> {

    void onSuccess(int status, String message, int code, T data, String traceId);

    void onFailed(int status, int code, String message, String traceId);
}
