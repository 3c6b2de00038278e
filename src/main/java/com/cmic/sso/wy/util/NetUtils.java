package com.cmic.sso.wy.util;

import android.text.TextUtils;

import com.cmic.sso.wy.AuthConfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The one-tap requests in flight, by trace id: a request whose trace is no longer registered (finished or
 * dropped) has its late answers ignored.
 */
public final class NetUtils {

    private static final ConcurrentHashMap<String, AuthConfig> REQUESTS = new ConcurrentHashMap<>();

    private NetUtils() {
    }

    public static void put(String traceId, AuthConfig config) {
        if (!TextUtils.isEmpty(traceId) && config != null) {
            REQUESTS.put(traceId, config);
        }
    }

    public static void remove(String traceId) {
        if (traceId != null) {
            REQUESTS.remove(traceId);
        }
    }

    /** Whether the request of this trace is still registered. */
    public static boolean isEnabled(String traceId) {
        return traceId != null && REQUESTS.containsKey(traceId);
    }

    /** Whether the request has no registered trace (any more). */
    public static boolean isCookieMissing(String traceId) {
        return !isEnabled(traceId);
    }
}
