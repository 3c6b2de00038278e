package com.quarebex.privatemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The album page's saved state: when its bottom ad was last shown (0: the user closed it for good; -1: never shown)
 * and the day the goddess dialog was last offered.
 */
public class PictureUtils {
    private static final String FILE = "private_album";
    private static final String KEY_AD_TIME = "last_ad_time";
    private static final String KEY_DATE = "last_tip_date";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static long getAdTime(Context context) {
        return prefs(context).getLong(KEY_AD_TIME, -1L);
    }

    public static void setAdTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_AD_TIME, time).apply();
    }

    public static String getLastTipDate(Context context) {
        return prefs(context).getString(KEY_DATE, "");
    }

    public static void setLastTipDate(Context context, String date) {
        prefs(context).edit().putString(KEY_DATE, date).apply();
    }
}
