package com.netease.nrtc.cache;

/** Creates the configuration stores read from a local file or downloaded from a URL. */
public final class MapCaches {
    private MapCaches() {
    }

    public static ConfigStore local(String filePath, ConfigEntry entry) {
        return new LocalMapCache(filePath, entry);
    }

    public static ConfigStore remote(String url, String dir, long maxAgeMs, ConfigEntry entry) {
        return new RemoteMapCache(url, dir, maxAgeMs, entry);
    }
}
