package com.netease.nimlib.log.core.impl;

/** The SDK logger with the message first and the tag second. */
public final class TagLogger {
    private TagLogger() {
    }

    public static void warn(String msg, String tag) {
        Logger2.warn(tag, msg);
    }

    public static void error(String msg, String tag) {
        Logger2.error(tag, msg);
    }
}
