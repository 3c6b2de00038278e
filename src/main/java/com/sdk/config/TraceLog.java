/*
 * Holds one trace record: a creation time taken when the object is built, a tag, and a nested
 * snapshot holding a list of entries, key and value string lists and a label. It carries only
 * data; each level's toString joins its fields with resolved separator text, and the snapshot's
 * output includes each entry's output through List.toString.
 */
package com.sdk.config;

import com.gardalix.StringResolver;

import java.util.ArrayList;
import java.util.List;

public class TraceLog {

    /* 时间戳 */
    public long createdAt = System.currentTimeMillis();

    /* 快照 */
    public TraceSnapshot snapshot = new TraceSnapshot();

    public String tag = "";

    @Override
    public String toString() {
        // The output carries createdAt and the snapshot's own toString, which in turn expands
        // every entry; tag is not part of it.
        return StringResolver.resolve("") + createdAt + StringResolver.resolve("") + snapshot + "";
    }

    public static class TraceSnapshot {

        /* 条目 */
        public List<TraceEntry> entries = new ArrayList<>();

        public List<String> keys = new ArrayList<>();

        public List<String> values = new ArrayList<>();

        public String label = "";

        @Override
        public String toString() {
            return StringResolver.resolve("") + entries + StringResolver.resolve("") + keys + StringResolver.resolve("") + values + StringResolver.resolve("") + label + "";
        }

        public static class TraceEntry {

            /* 内容 */
            public String content = "";

            /**
             * Stays 0 unless a caller assigns it, since no initializer or code here sets it.
             */
            public long timestamp;

            @Override
            public String toString() {
                return StringResolver.resolve("") + content + StringResolver.resolve("") + timestamp + "";
            }
        }

    }
}
