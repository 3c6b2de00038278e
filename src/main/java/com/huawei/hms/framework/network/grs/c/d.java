/*
 * Keeps a process-wide, thread-safe map from service name to a cache entry that records a lifetime
 * and a creation time. The get and put methods only log the map size around each access.
 */
package com.huawei.hms.framework.network.grs.c;

import android.os.SystemClock;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d {
    private static Map<String, a> a = new ConcurrentHashMap<String, a>(16);

    public static a a(String serviceName) {
        Logger.v(StringResolver.resolve(""), StringResolver.resolve("")
                + a.size());
        a result = a.get(serviceName);
        Logger.v(StringResolver.resolve(""), StringResolver.resolve("")
                + a.size());
        return result;
    }

    /**
     * ConcurrentHashMap rejects null, so a null service name or entry throws NullPointerException.
     */
    public static void a(String serviceName, a cacheEntry) {
        Logger.v(StringResolver.resolve(""), StringResolver.resolve("")
                + a.size());
        a.put(serviceName, cacheEntry);
        Logger.v(StringResolver.resolve(""), StringResolver.resolve("")
                + a.size());
    }

    public static class a {

        private long a;

        private long b;

        public a(long durationMillis, long createdAt) {
            this.a = durationMillis;
            this.b = createdAt;
        }

        // True while the entry is still within its lifetime.
        public boolean a() {
            // createdAt must come from SystemClock.elapsedRealtime. With createdAt 1000 and
            // duration 500, the entry is live at 1500, since an age of 500 is not over 500, and
            // expired at 1501.
            return SystemClock.elapsedRealtime() - b > a ? false
                    : true;
        }
    }
}
