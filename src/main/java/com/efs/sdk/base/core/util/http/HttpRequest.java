package com.efs.sdk.base.core.util.http;

import com.efs.sdk.base.core.util.async.TaskListener;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder of one request of the SDK: URL, headers, parameters and listeners.
 */
public final class HttpRequest {
    public final HttpRequestTask task = new HttpRequestTask();
    private final List<TaskListener<HttpResponse>> listeners = new ArrayList<>();

    public HttpRequest(String url) {
        task.url = url;
        task.headers = new HashMap<>();
        task.params = new HashMap<>();
    }

    public HttpRequest setHeaders(Map<String, String> headers) {
        if (headers != null) {
            task.headers.putAll(headers);
        }
        return this;
    }

    public HttpRequest setParams(Map<String, String> params) {
        if (params != null) {
            task.params.putAll(params);
        }
        return this;
    }

    public HttpRequest putParam(String key, String value) {
        task.params.put(key, value);
        return this;
    }

    public HttpRequest setListener(AbsHttpListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public HttpResponseTask build() {
        HttpResponseTask responseTask = new HttpResponseTask(task);
        responseTask.addListeners(listeners);
        return responseTask;
    }
}
