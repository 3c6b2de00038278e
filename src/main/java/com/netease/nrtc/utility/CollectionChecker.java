package com.netease.nrtc.utility;

import java.util.Collection;

public final class CollectionChecker {
    private CollectionChecker() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
