package com.netease.nimlib.log.sdk.print;

import com.netease.nimlib.log.core.impl.Logger2;

public final class SdkLogger {
    private SdkLogger() {
    }

    public static void log(String msg) {
        Logger2.info(msg);
    }

    public static void log(String tag, String msg) {
        Logger2.info(tag, msg);
    }
}
