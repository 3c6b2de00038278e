package com.netease.nim.uikit.common.util.sys;

import java.util.Locale;

/**
 * Durations as text.
 */
public class TimeUtil {

    /** Seconds as mm:ss, or hh:mm:ss from an hour on. */
    public static String secToTime(int seconds) {
        if (seconds <= 0) {
            return "00:00";
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /** Milliseconds rounded to whole seconds, at least 1 for any positive time. */
    public static long getSecondsByMilliseconds(long milliseconds) {
        long seconds = Math.round(milliseconds / 1000.0);
        return seconds == 0 && milliseconds > 0 ? 1 : seconds;
    }
}
