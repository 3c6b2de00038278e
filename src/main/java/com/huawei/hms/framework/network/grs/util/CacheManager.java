package com.huawei.hms.framework.network.grs.util;

import com.huawei.hms.framework.network.grs.c.d;

/** The GRS result cache by query key (kept in {@link d}); an entry lives for its max age. */
public final class CacheManager {
    private CacheManager() {
    }

    public static CacheEntry getCacheEntry(String key) {
        d.a entry = d.a(key);
        return entry instanceof CacheEntry ? (CacheEntry) entry : null;
    }

    public static void putCacheEntry(String key, CacheEntry entry) {
        d.a(key, entry);
    }

    public static class CacheEntry extends d.a {
        public CacheEntry(long maxAgeMillis, long createdAt) {
            super(maxAgeMillis, createdAt);
        }

        public boolean isValid() {
            return a();
        }
    }
}
