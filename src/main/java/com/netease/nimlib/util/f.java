package com.netease.nimlib.util;

import android.os.SystemClock;

/** A time window: a() opens it for its length from now, b() tells whether it is still open. */
public final class f {
    private final long length;
    private final long slack;
    private volatile long end;

    public f(long lengthMillis, int slackMillis) {
        this.length = lengthMillis;
        this.slack = slackMillis;
    }

    public void a() {
        end = SystemClock.elapsedRealtime() + length;
    }

    public boolean b() {
        return end > 0 && SystemClock.elapsedRealtime() < end + slack;
    }
}
