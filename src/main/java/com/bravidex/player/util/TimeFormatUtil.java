package com.bravidex.player.util;

import java.util.Locale;

/** Play positions and durations (milliseconds) as m:ss, or h:mm:ss from one hour on. */
public class TimeFormatUtil {

    public static String formatTime(int millis) {
        int totalSeconds = Math.max(0, millis) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String format(int millis) {
        return formatTime(millis);
    }
}
