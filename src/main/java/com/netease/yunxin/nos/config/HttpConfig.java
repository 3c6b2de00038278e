package com.netease.yunxin.nos.config;

/** Timeouts (ms) of the link-address requests. */
public final class HttpConfig {
    private static final HttpConfig instance = new HttpConfig();

    public int connectTimeout = 10 * 1000;
    public int readTimeout = 30 * 1000;

    public static HttpConfig getInstance() {
        return instance;
    }
}
