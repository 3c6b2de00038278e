package com.netease.nimlib.report.log;

import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.biz.request.BaseRequest;

/** A request waiting for its response, with its timeout (seconds) and retry rule. */
public abstract class PendingRequest {

    private final BaseRequest request;
    private final int timeout;
    private int retries;

    protected PendingRequest(BaseRequest request, int timeoutSeconds, int retries) {
        this.request = request;
        this.timeout = timeoutSeconds;
        this.retries = retries;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetries() {
        return retries;
    }

    /** The request ends here with the result code (it could not be sent, or not now). */
    public void setResultCode(short code) {
        onResponse(new ImPacket(request.getHeader(), code));
    }

    /** Sends the request; false when it could not be sent. */
    public abstract boolean prepare();

    public abstract void onResponse(ImPacket pkt);

    public abstract void onTimeout();

    /** No retry left: the request is dropped at its next timeout. */
    public boolean shouldRemove() {
        return retries <= 0;
    }

    /** Sends the request again, using up one retry. */
    public void retry() {
        retries--;
        prepare();
    }
}
