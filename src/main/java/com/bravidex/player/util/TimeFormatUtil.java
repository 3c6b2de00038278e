package com.bravidex.player.util;

import java.util.Locale;

/** Play positions and durations (seconds, as the player gives them) as mm:ss, or h:mm:ss from one hour on. */
public class TimeFormatUtil {

    public static String formatTime(int seconds) {
        int totalSeconds = Math.max(0, seconds);
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, totalSeconds % 60)
                : String.format(Locale.US, "%02d:%02d", minutes, totalSeconds % 60);
    }

    public static String format(int seconds) {
        return formatTime(seconds);
    }
}
