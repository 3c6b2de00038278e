/*
 * Formats instants as text with SimpleDateFormat patterns from StringResolver, creating a new
 * formatter per call so none is shared across threads.
 */
package com.cmic.sso.wy.util;

import com.gardalix.StringResolver;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description 时间转化工具类
 */

public class DateUtils {

    public static String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(StringResolver.resolve(""));
        return formatter.format(date);
    }

    public static String currentTime() {
        return getCurrentTime();
    }

    public static String formatTime(long duration) {
        // The argument is used as an absolute epoch time in milliseconds and is formatted in the
        // default time zone.
        Date date = new Date(duration);
        SimpleDateFormat formatter = new SimpleDateFormat(StringResolver.resolve(""));
        return formatter.format(date);
    }
}
