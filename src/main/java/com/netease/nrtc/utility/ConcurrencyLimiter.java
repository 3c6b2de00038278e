package com.netease.nrtc.utility;

import java.util.concurrent.Semaphore;

/** Lets at most a fixed number of jobs be in flight at once; a job over the limit is refused, not queued. */
public class ConcurrencyLimiter {
    private final Semaphore permits;

    public ConcurrencyLimiter(int maxInFlight) {
        permits = new Semaphore(maxInFlight);
    }

    public boolean tryAcquire() {
        return permits.tryAcquire();
    }

    public void release() {
        permits.release();
    }
}
