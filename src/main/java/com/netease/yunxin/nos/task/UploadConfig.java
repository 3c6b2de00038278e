package com.netease.yunxin.nos.task;

/** Retry counts and timeouts (ms) of chunk uploads. */
public final class UploadConfig {
    private static final UploadConfig config = new UploadConfig();

    public int requestRetries = 2;
    public int sendRetries = 2;
    public int connectTimeout = 10 * 1000;
    public int readTimeout = 30 * 1000;

    public static UploadConfig getConfig() {
        return config;
    }
}
