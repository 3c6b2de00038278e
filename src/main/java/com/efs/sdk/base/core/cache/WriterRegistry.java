/*
 * Maps each record type byte to one shared CacheWriter, created on first request. Type 1 gets a
 * CacheFileWriter and type 2 a RawCacheWriter; any other type is logged and yields null.
 */
package com.efs.sdk.base.core.cache;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public final class WriterRegistry {

    private ConcurrentHashMap<Byte, CacheWriter> writers = new ConcurrentHashMap<>();

    public final CacheWriter getWriter(byte b) {
        if (!this.writers.containsKey(Byte.valueOf(b))) {
            if (b == 1) {
                // putIfAbsent keeps a single writer per type when two threads ask for it at the
                // same moment.
                this.writers.putIfAbsent(Byte.valueOf(b), new CacheFileWriter());
            } else if (b != 2) {
                Log.w(StringResolver.resolve(""), StringResolver.resolve("").concat(String.valueOf(b)));
            } else {
                this.writers.putIfAbsent(Byte.valueOf(b), new RawCacheWriter());
            }
        }
        return this.writers.get(Byte.valueOf(b));
    }
}
