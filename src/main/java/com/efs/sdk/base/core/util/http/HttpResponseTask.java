/*
 * Wraps an HttpRequestTask so that it runs through the ListenableTask listener flow. send sets the
 * request's method and then executes it synchronously on the calling thread.
 */
package com.efs.sdk.base.core.util.http;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.util.async.ListenableTask;
import com.efs.sdk.base.http.HttpResponse;

public final class HttpResponseTask extends ListenableTask<HttpResponse> {
    public HttpRequestTask request;

    HttpResponseTask(HttpRequestTask task) {
        super(task);
        this.request = task;
    }

    public final HttpResponse send() {
        this.request.method = StringResolver.resolve("");
        return execute();
    }
}
