package com.netease.nimlib.log;

import com.netease.nimlib.log.core.impl.Logger2;

/** Short-form SDK log calls (info / error) used by the HTTP client. */
public final class LogBase {
    private LogBase() {
    }

    public static void i(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}
