package com.sdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's preferences: cached replies, request counters, and the last operation asked for. */
public final class PrefsStore {

    private static final String FILE = "sdk_prefs";
    private static final String LAST_OPERATION = "last_operation";

    private PrefsStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored number, or null when none is stored. */
    public static Long getLong(Context context, String key) {
        SharedPreferences p = prefs(context);
        try {
            return p.contains(key) ? p.getLong(key, 0L) : null;
        } catch (ClassCastException e) {
            return null;
        }
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static String getString(Context context, String key) {
        try {
            return prefs(context).getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /** Records the operation that is being asked for. */
    public static void save(Context context, String operation) {
        putString(context, LAST_OPERATION, operation);
    }

    public static void saveValue(Context context, String operation) {
        save(context, operation);
    }
}
