package com.netease.nimlib.k.b.b;

import com.netease.nimlib.log.core.impl.Logger2;

/** The SDK logger under its short name: b() flush, c() info, d() error with cause, e() error, B() untagged info. */
public final class a {
    private a() {
    }

    public static void b() {
        Logger2.flush();
    }

    public static void c(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Logger2.error(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }

    public static void B(String msg) {
        Logger2.info(msg);
    }

    /** Error with its cause. */
    public static void b(String tag, String msg, Throwable t) {
        Logger2.error(tag, msg, t);
    }

    /** Error of the core's own flow (no tag). */
    public static void C(String msg) {
        Logger2.error(msg);
    }
}
