package com.netease.nimlib.request.task;

/** How a request task is sent: retries left and its timeout in seconds. */
public class TaskOptions {
    public final int retries;
    public final int timeoutSeconds;

    public TaskOptions(int retries, int timeoutSeconds) {
        this.retries = retries;
        this.timeoutSeconds = timeoutSeconds;
    }
}
