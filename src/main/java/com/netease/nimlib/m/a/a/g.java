package com.netease.nimlib.m.a.a;

/** Progress tracker of a transfer session. */
public class g {
    private volatile long progress;

    public void a(long progress) {
        this.progress = progress;
    }

    public long b() {
        return progress;
    }
}
