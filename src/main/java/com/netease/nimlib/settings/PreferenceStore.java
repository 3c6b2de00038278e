package com.netease.nimlib.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.NimContext;

/** Numeric SDK settings of the current app key and account. */
final class PreferenceStore {
    private PreferenceStore() {
    }

    private static SharedPreferences prefs() {
        return NimContext.getContext().getSharedPreferences(
                PreferenceStore.class.getSimpleName() + NimContext.getAppKey() + NimContext.getAccount(), Context.MODE_PRIVATE);
    }

    static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
