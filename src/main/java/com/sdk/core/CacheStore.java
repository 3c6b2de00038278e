/*
 * Wraps an LruCache of strings with a lifetime per entry, plus a static table of flags looked up
 * by upper-case name. putCached records a value and its expiry time together under the cache lock,
 * then trims to the size limit. getCached returns a value only while its key still has an expiry
 * record, and otherwise drops the entry. The lifetime passed to the constructor goes into a static
 * field, so the instance built most recently sets getCacheTtl for all instances.
 */
package com.sdk.core;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.sdk.cache.LruCache;

import java.util.concurrent.ConcurrentHashMap;

public class CacheStore {
    public static final ConcurrentHashMap<String, Boolean> flags;
    public static long cacheTtl;
    public final LruCache<String, String> cache;
    public int maxCacheSize;

    static {
        flags = new ConcurrentHashMap<String, Boolean>(10);
        flags.put(StringResolver.resolve(""), true);
        // Defaults to 60000 ms, one minute, until a constructor replaces it.
        cacheTtl = 60000L;
        new ConcurrentHashMap<String, Boolean>(10);
    }

    public CacheStore(final int maxCacheSize, final long cacheTtl) {
        this.maxCacheSize = 102400;
        // The 102400 set just above is overwritten at once. The argument also becomes the LruCache
        // character limit, so it must be positive or the LruCache constructor throws.
        this.maxCacheSize = maxCacheSize;
        CacheStore.cacheTtl = cacheTtl;
        this.cache = new LruCache<String, String>(maxCacheSize) {
        };
    }

    public static long getCacheTtl() {
        return cacheTtl;
    }

    public String getCached(final String s) {
        String s2;
        if (s == null) {
            s2 = null;
        } else {
            String found = null;
            final LruCache<String, String> lru = this.cache;
            synchronized (lru) {
                // Validity is judged only by whether the expiry map still holds the key. The
                // stored time is not compared with the clock here.
                if (!lru.expiry.containsKey(s)) {
                    // Entry is no longer valid: drop it from the cache.
                    synchronized (lru) {
                        final String removed = lru.map.remove(s);
                        lru.expiry.removeExpiry(s);
                        if (removed != null) {
                            lru.size -= lru.sizeOf(s, removed);
                        }
                    }
                } else {
                    final String cached = lru.map.get(s);
                    if (cached != null) {
                        found = cached;
                    }
                }
            }
            s2 = found;
        }
        return s2;
    }

    @SuppressLint("DefaultLocale")
    public boolean isFlagEnabled(final String str) {
        boolean b = false;
        if (TextUtils.isEmpty(str)) {
            return b;
        }

        // The name is upper-cased before lookup, so "abc" and "ABC" read the same flag. An unknown
        // or empty name gives false.
        final Boolean b2 = flags.get(str.toUpperCase());
        if (b2 != null) {
            b = b2;
        }

        return b;
    }

    public void putCached(final String s, final String s2, final long n) {
        // A null key, a null value or a lifetime below 1 ms is ignored without notice.
        if (s != null && s2 != null && n >= 1L) {
            final LruCache<String, String> lru = this.cache;
            final long expiresAt = System.currentTimeMillis() + n;
            synchronized (lru) {
                // The new length is added before the replaced value's length is subtracted.
                // Replacing a 5-character value with an 8-character one changes size by +3.
                lru.size += lru.sizeOf(s, s2);
                final String previous = lru.map.put(s, s2);
                lru.expiry.put(s, Long.valueOf(expiresAt));
                if (previous != null) {
                    lru.size -= lru.sizeOf(s, previous);
                }
            }
            // Trimming runs after this lock is released, and trimToSize takes the same lock
            // itself.
            lru.trimToSize(lru.maxSize);
        }
    }


}
