package com.netease.nimlib.service;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.dispatch.a_2;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * The future of a sent request that the caller may abort: the result of the request's transaction reaches the
 * callback. Its users say what an abort does to the request.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class RequestFuture<R extends BaseRequest> implements AbortableFuture {
    private final InvocationFuture<Object> result;

    public RequestFuture(R request) {
        result = a_2.a(request.getTransaction());
    }

    @Override
    public void setCallback(RequestCallback callback) {
        result.setCallback(callback);
    }
}
