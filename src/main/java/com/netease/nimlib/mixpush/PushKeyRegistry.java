/*
 * A static set seeded with one resolved key; getKnownKeys hands every caller the same mutable set.
 */
package com.netease.nimlib.mixpush;

import com.gardalix.StringResolver;

import java.util.HashSet;

public class PushKeyRegistry {
    private static final HashSet<String> KNOWN_KEYS = new HashSet<>();

    static {
        KNOWN_KEYS.add(StringResolver.resolve(""));
    }

    public static HashSet<String> getKnownKeys() {
        return KNOWN_KEYS;
    }
}
