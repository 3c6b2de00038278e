package com.netease.nimlib.socket.channel;

/** A task for the selector thread to run at a deadline (SystemClock.elapsedRealtime ms), unless cancelled. */
public abstract class DelayedTask implements Runnable, Comparable<DelayedTask> {
    private final long deadline;
    private volatile boolean cancelled;

    protected DelayedTask(long deadline) {
        this.deadline = deadline;
    }

    public long getDeadline() {
        return deadline;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public int compareTo(DelayedTask other) {
        return Long.compare(deadline, other.deadline);
    }
}
