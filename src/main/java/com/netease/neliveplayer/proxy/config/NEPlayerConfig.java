package com.netease.neliveplayer.proxy.config;

import com.gardalix.StringResolver;

/** Player service addresses and the log upload switch. */
public final class NEPlayerConfig {
    public static String HW_WHITELIST_URL = StringResolver.resolve("");
    public static String UPLOAD_LOG_URL = StringResolver.resolve("");
    public static boolean isUploadLog = true;

    private NEPlayerConfig() {
    }
}
