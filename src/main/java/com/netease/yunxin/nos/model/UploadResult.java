package com.netease.yunxin.nos.model;

/** Outcome of one upload: HTTP-like status code, server ids/message and the failure if any. */
public final class UploadResult {
    public final Object tag;
    public final String uploadContext;
    public final int code;
    public final int statusCode;
    public final String requestId;
    public final String callbackRetMsg;
    public final String message;
    public final Exception exception;

    public UploadResult(Object tag, String uploadContext, int code, String requestId,
                        String callbackRetMsg, String message, Exception exception) {
        this.tag = tag;
        this.uploadContext = uploadContext;
        this.code = code;
        this.statusCode = code;
        this.requestId = requestId;
        this.callbackRetMsg = callbackRetMsg;
        this.message = message;
        this.exception = exception;
    }
}
