package com.netease.nrtc.config.cache;

import com.netease.nrtc.cache.ConfigEntry;
import com.netease.nrtc.cache.ConfigStore;
import com.netease.nrtc.cache.MapCaches;

/** A configuration source: a local file, or a URL cached in a directory for maxAge ms. */
public final class CacheRecord {
    private CacheRecord() {
    }

    public static ConfigStore create(String filePath, ConfigEntry entry) {
        return MapCaches.local(filePath, entry);
    }

    public static ConfigStore create(String url, String dir, long maxAgeMs, ConfigEntry entry) {
        return MapCaches.remote(url, dir, maxAgeMs, entry);
    }
}
