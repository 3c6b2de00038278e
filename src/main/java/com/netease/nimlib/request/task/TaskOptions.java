package com.netease.nimlib.request.task;

/** How a request task is sent: retries left and its timeout in seconds. */
public class TaskOptions {
    /** No retry; waits as long as the SDK's default request timeout. */
    public static final TaskOptions DEFAULT = new TaskOptions(0, new com.netease.nimlib.sdk.SDKOptions().getTimeoutMillis() / 1000);

    public final int retries;
    public final int timeoutSeconds;

    public TaskOptions(int retries, int timeoutSeconds) {
        this.retries = retries;
        this.timeoutSeconds = timeoutSeconds;
    }
}
