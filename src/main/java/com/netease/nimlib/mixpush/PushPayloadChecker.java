/*
 * Returns true only when the map's value under a resolved key equals a resolved marker; a null map
 * or absent key gives false.
 */
package com.netease.nimlib.mixpush;

import com.gardalix.StringResolver;

import java.util.Map;

public class PushPayloadChecker {
    public static boolean isPushPayload(Map<String, String> data) {
        if (data == null) {
            return false;
        }
        String type = data.get(StringResolver.resolve(""));
        return StringResolver.resolve("").equals(type);
    }
}
