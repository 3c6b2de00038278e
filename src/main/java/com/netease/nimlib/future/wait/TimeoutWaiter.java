package com.netease.nimlib.future.wait;

import com.netease.nimlib.request.sync.result.SyncResult;

/** Waits until a SyncResult is set. */
public class TimeoutWaiter extends FutureWaiter {
    private final SyncResult<?> result;

    public TimeoutWaiter(SyncResult<?> result) {
        this.result = result;
        result.setWaiter(this);
    }

    @Override
    public boolean isDone() {
        return result.isDone();
    }
}
