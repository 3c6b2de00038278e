package com.netease.nimlib.storage;

/** Chunk size, timeouts (ms) and retry counts of NOS uploads and LBS requests. */
public final class LbsConfig {

    private static final LbsConfig instance = new LbsConfig();

    private LbsConfig() {
    }

    public static LbsConfig getInstance() {
        return instance;
    }

    public int getChunkSize() {
        return 32 * 1024;
    }

    public int getConnectTimeout() {
        return 10 * 1000;
    }

    public int getReadTimeout() {
        return 30 * 1000;
    }

    public int getRetryCount() {
        return 2;
    }

    public int getHostRetryCount() {
        return 2;
    }

    /** Connect timeout of the LBS request. */
    public int getAuthKey() {
        return getConnectTimeout();
    }

    /** Read timeout of the LBS request. */
    public int getAuthValue() {
        return getReadTimeout();
    }
}
