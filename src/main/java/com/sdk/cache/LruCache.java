/*
 * Holds a size-bounded map of string values in access order, alongside a map of expiry times.
 * Callers in other classes update map, expiry and size directly under the instance lock, then call
 * trimToSize. Size counts characters across all values rather than entries.
 */
package com.sdk.cache;

import com.gardalix.StringResolver;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> {
    public int size;
    public int maxSize;
    public final LinkedHashMap<K, V> map;
    public ExpiryMap<K, Long> expiry;

    public LruCache(final int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        } else {
            this.maxSize = maxSize;
            // The access-order flag makes each get and put move the entry to the end, so the first
            // entry in iteration is the least recently used one.
            this.map = new LinkedHashMap<K, V>(0, (float) 0.75, true);
            this.expiry = new ExpiryMap<K, Long>(0, 0.75f);
        }
    }

    // Size of an entry is the length of its value; a non-positive size triggers a full recount.
    public final int sizeOf(final K k1, final V v) {
        final String value = (String) v;
        final int length = value == null ? 0 : value.length();
        if (length > 0) {
            return length;
        }

        this.size = 0;

        for(Map.Entry<K, V> entry : map.entrySet()) {
            final String entryValue = (String) entry.getValue();
            final int n2 = this.size + (entryValue == null ? 0 : entryValue.length());
            this.size = n2;
        }

        // After a recount this still returns 0, so a caller's usual += or -= leaves the freshly
        // recounted total as it is.
        return length;
    }

    public final void trimToSize(final int maxSize) {
        synchronized (this) {
            while (true) {
                if (this.size <= maxSize || this.map.isEmpty()) {
                    return;
                }
                // Evicts from the head, the least recently used entry, and also drops its expiry.
                // It repeats until the total is within maxSize or the map is empty.
                final java.util.Map.Entry<K, V> iterator = this.map.entrySet().iterator().next();

                final K key = iterator.getKey();
                final V value = iterator.getValue();
                this.map.remove(key);
                this.expiry.removeExpiry(key);
                this.size -= this.sizeOf(key, value);
            }
        }
    }
}
