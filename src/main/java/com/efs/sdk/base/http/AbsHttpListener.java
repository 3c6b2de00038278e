package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.async.RequestTask;
import com.efs.sdk.base.core.util.async.TaskListener;

/**
 * Listener of an HTTP task: onResult with the task, then onSuccess or onError by the response.
 */
public abstract class AbsHttpListener implements TaskListener<HttpResponse> {

    public abstract void onResult(RequestTask requestTask, Object response);

    public abstract void onError(HttpResponse response);

    public abstract void onSuccess(HttpResponse response);

    @Override
    public void onPreResult(RequestTask<HttpResponse> task, HttpResponse result) {
        onResult(task, result);
    }

    @Override
    public void result(HttpResponse response) {
        if (response != null && response.succ) {
            onSuccess(response);
        } else {
            onError(response);
        }
    }
}
