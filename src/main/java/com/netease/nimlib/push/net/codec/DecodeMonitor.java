package com.netease.nimlib.push.net.codec;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the link's undecodable packets. */
public final class DecodeMonitor {
    private static final DecodeMonitor instance = new DecodeMonitor();
    private final AtomicInteger errors = new AtomicInteger();

    public static DecodeMonitor getInstance() {
        return instance;
    }

    public void onDecodeError() {
        errors.incrementAndGet();
    }

    public int getErrorCount() {
        return errors.get();
    }
}
