/*
 * Static string helpers that swap resolved substrings in text; both return an empty string for
 * null or empty input.
 */
package com.netease.nimlib.db.base;

import android.text.TextUtils;

import com.gardalix.StringResolver;

public class TextCleaner {

    public static String clean(String text) {
        if (text == null || text.length() == 0) {
            return "";
        } else {
            return text.replace(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    public static String normalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            // The four replacements run in order, so text produced by one step is seen by the
            // later ones; the result is then wrapped with a resolved prefix and suffix.
            String tmp = text.replace(StringResolver.resolve(""), StringResolver.resolve(""));
            tmp = tmp.replace(StringResolver.resolve(""), StringResolver.resolve(""));
            tmp = tmp.replace(StringResolver.resolve(""), StringResolver.resolve(""));
            tmp = tmp.replace(StringResolver.resolve(""), StringResolver.resolve(""));
            return StringResolver.resolve("") + tmp + StringResolver.resolve("");
        }
    }
}
