package com.quarebex.privatemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The video page's saved state: when its bottom ad was last shown (0: the user closed it for good; -1: never shown)
 * and the day the goddess dialog was last offered.
 */
public class PrivateSpUtils {
    private static final String FILE = "private_video";
    private static final String KEY_AD_TIME = "last_ad_time";
    private static final String KEY_DATE = "last_goddess_date";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static long getLastAdTime(Context context) {
        return prefs(context).getLong(KEY_AD_TIME, -1L);
    }

    public static void setLastAdTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_AD_TIME, time).apply();
    }

    public static String getLastDate(Context context) {
        return prefs(context).getString(KEY_DATE, "");
    }

    public static void setLastDate(Context context, String date) {
        prefs(context).edit().putString(KEY_DATE, date).apply();
    }
}
