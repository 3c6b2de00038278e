package com.netease.nimlib.nos.transfer.task;

import com.gardalix.StringResolver;

/** Builds the size query suffix of a NOS download URL. */
public final class Logger2 {
    private Logger2() {
    }

    /** The suffix for the file size, starting the query when first, else adding to it; "" for no size. */
    public static String buildSuffix(long size, boolean first) {
        if (size <= 0) {
            return "";
        }
        return (first ? StringResolver.resolve("") : StringResolver.resolve("")) + StringResolver.resolve("") + size;
    }
}
