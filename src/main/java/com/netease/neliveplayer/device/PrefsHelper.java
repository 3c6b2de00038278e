/*
 * Reads and writes booleans and strings in one private SharedPreferences file, whose name is
 * resolved on each call; a null context makes reads return false and writes do nothing.
 */
package com.netease.neliveplayer.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardalix.StringResolver;

public final class PrefsHelper {

    public static boolean getBoolean(Context context, String key) {
        if (null == context) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(StringResolver.resolve(""), Context.MODE_PRIVATE);
        if (null == prefs) {
            return false;
        }

        // A key that was never written also reads as false.
        return prefs.getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (null == context) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(StringResolver.resolve(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        // commit stores the value synchronously, blocking the calling thread until it is written;
        // its success result is ignored.
        edit.commit();
    }

    public static void putString(Context context, String key, String val) {
        if (null == context) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(StringResolver.resolve(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        editor.commit();
    }
}
