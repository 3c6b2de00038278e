package com.netease.yunxin.base.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    @SafeVarargs
    public static <T> Set<T> newHashSet(T... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    /** The non-empty parts of the text split at the separator; empty for null text. */
    public static Set<String> splitToSet(String text, String separator) {
        Set<String> set = new HashSet<>();
        if (text == null || text.length() == 0) {
            return set;
        }
        if (separator == null || separator.length() == 0) {
            set.add(text);
            return set;
        }
        for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
            if (part.length() > 0) {
                set.add(part);
            }
        }
        return set;
    }
}
