// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.util.api.RequestResult:
// outcome of a blocking SDK request (result code, data, exception).
package com.netease.nimlib.sdk.util.api;

public class RequestResult<T> {
    public final int code;
    public final T data;
    public final Throwable exception;

    public RequestResult(int code, T data, Throwable exception) {
        this.code = code;
        this.data = data;
        this.exception = exception;
    }
}
