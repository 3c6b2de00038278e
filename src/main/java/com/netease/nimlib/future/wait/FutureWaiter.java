/*
 * Blocks a caller until a subclass-defined completion condition holds or a timeout runs out, using
 * this object's monitor. A waiting thread calls await, which checks isDone under the lock and
 * sleeps in wait. A completing thread calls signal, which wakes waiters only once isDone reports
 * true, so a subclass must make isDone true before calling signal.
 */
package com.netease.nimlib.future.wait;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.request.sync.WaitTimeoutException;

public abstract class FutureWaiter {

    // True while a thread is blocked in await, so signal can skip locking otherwise
    private boolean signaled;

    /**
     * Called under the monitor by both await and signal, and the only test of completion.
     */
    public abstract boolean isDone();

    public boolean await(long timeout) throws InterruptedException, WaitTimeoutException {

        long startTimeMs = System.currentTimeMillis();

        synchronized (this) {
            if (isDone()) return true;

            // A zero or negative timeout never waits and never throws; the caller just gets the
            // current completion state.
            if (timeout <= 0) return isDone();

            for (;;) {
                try {
                    NimLog.logNote(StringResolver.resolve(""));
                    // Set before waiting so that a concurrent signal goes on to take the lock and
                    // notify.
                    signaled = true;
                    this.wait(timeout);
                    NimLog.logNote(StringResolver.resolve(""));
                } catch (InterruptedException e) {
                    signaled = false;
                    NimLog.logNote(StringResolver.resolve("") + e.getMessage());
                    throw e;
                }

                // Checked again after every wake-up, since wait also returns on timeout or on a
                // notify that came before completion.
                if (isDone()) {
                    signaled = false;
                    return true;
                }

                timeout -= (System.currentTimeMillis() - startTimeMs);

                // Once no time is left, the caller gets WaitTimeoutException rather than a false
                // result.
                if (timeout <= 0) {
                    signaled = false;
                    NimLog.logNote(StringResolver.resolve(""));
                    throw new WaitTimeoutException(StringResolver.resolve(""));
                }
            }
        }
    }

    public void signal() {
        if (!signaled) return;
        NimLog.logNote(StringResolver.resolve("") + Thread.currentThread().getId());
        synchronized (this) {
            if (isDone()) {
                NimLog.logNote(StringResolver.resolve(""));
                notifyAll();
            }
        }
    }

}
