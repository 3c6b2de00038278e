package com.netease.nimlib.transfer.model;

/** Outcome of one NOS upload. */
public class UploadResult {
    private final Object tag;
    private final String uploadContext;
    private final int code;
    private final String requestId;
    private final String callbackMsg;
    private final String response;
    private final Exception error;

    public UploadResult(Object tag, String uploadContext, int code, String requestId, String callbackMsg,
                        String response, Exception error) {
        this.tag = tag;
        this.uploadContext = uploadContext;
        this.code = code;
        this.requestId = requestId;
        this.callbackMsg = callbackMsg;
        this.response = response;
        this.error = error;
    }

    public Object getTag() {
        return tag;
    }

    public String getUploadContext() {
        return uploadContext;
    }

    public int getCode() {
        return code;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCallbackMsg() {
        return callbackMsg;
    }

    public String getResponse() {
        return response;
    }

    public Exception getError() {
        return error;
    }
}
