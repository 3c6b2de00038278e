package com.netease.nimlib.biz.task;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.core.task.RequestCallback;

/** A request the SDK sends for itself, with what to do with the server's answer. */
public abstract class ResponseCallback extends RequestCallback {
    public ResponseCallback(BaseRequest request) {
        super(request);
    }
}
