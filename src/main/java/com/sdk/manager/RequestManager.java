package com.sdk.manager;

import com.sdk.callback.ResultCallback;
import com.sdk.config.SdkFlags;
import com.sdk.request.ApiRequest;

/** Hands a request's reply back to its {@link ApiRequest}: a parsed reply to its success, a failure to its error. */
public class RequestManager<T> {

    public static final String logTag = RequestManager.class.getSimpleName();
    public static boolean logEnabled = SdkFlags.logEnabled;

    public ResultCallback resultCallback;
    private final ApiRequest<T> request;

    public RequestManager(final ApiRequest<T> request) {
        this.request = request;
        this.resultCallback = request::notifyError;
    }

    @SuppressWarnings("unchecked")
    public void deliverResult(int status, String message, int code, String data, String traceId) {
        request.notifySuccess(status, message, code, (T) data, traceId);
    }
}
