package com.netease.nimlib.log.core.impl;

/** Error lines of the link core. */
public final class CoreLogger {
    private CoreLogger() {
    }

    public static void logError(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}
