// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): result of an SDK request.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
