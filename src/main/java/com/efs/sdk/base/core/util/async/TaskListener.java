package com.efs.sdk.base.core.util.async;

/**
 * Told of the result of a ListenableTask: first with the task, then the result alone.
 */
public interface TaskListener<T> {

    void onPreResult(RequestTask<T> task, T result);

    void result(T result);
}
