package com.netease.nimlib.util;

/** Clock of the SDK (ms). */
public final class t {
    private t() {
    }

    public static long a() {
        return System.currentTimeMillis();
    }
}
