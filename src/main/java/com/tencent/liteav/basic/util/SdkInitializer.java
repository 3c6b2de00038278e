package com.tencent.liteav.basic.util;

/**
 * One-time SDK set-up run from static initialisers: starts the SDK log.
 */
public class SdkInitializer {

    private static boolean initialized;

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        com.tencent.liteav.basic.log.TXCLog.init();
        initialized = true;
    }
}
