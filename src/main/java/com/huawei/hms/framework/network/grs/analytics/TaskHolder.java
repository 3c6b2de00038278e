package com.huawei.hms.framework.network.grs.analytics;

import java.util.concurrent.Future;

import com.huawei.hms.framework.network.grs.query.ServerResponse;

/** A GRS query in flight; a second query with the same key waits on it. */
public class TaskHolder {
    private final Future<ServerResponse> future;

    public TaskHolder(Future<ServerResponse> future) {
        this.future = future;
    }

    public boolean isPending() {
        return !future.isDone() && !future.isCancelled();
    }

    public Future<ServerResponse> getFuture() {
        return future;
    }
}
