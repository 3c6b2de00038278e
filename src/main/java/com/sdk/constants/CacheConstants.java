package com.sdk.constants;

/** The prefix of the cached replies' keys. */
public final class CacheConstants {

    public static final String keyPrefix = "sdk_cache_";

    private CacheConstants() {
    }
}
