/*
 * Removes entries from a SharedPreferences file named by a resolved prefix plus the app key from
 * NosFacade, so each app key has its own file. Both removal methods add a resolved prefix to the
 * key and write with apply.
 */
package com.netease.yunxin.nos.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardalix.StringResolver;
import com.netease.yunxin.nos.sdk.NosFacade;

public final class PrefsHelper {

    public static void removeValue(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // String.valueOf makes a null key the text "null"; apply updates memory at once and writes
        // to disk in the background.
        editor.remove(StringResolver.resolve("").concat(String.valueOf(key)));
        editor.apply();
    }

    /**
     * Same steps as removeValue, with its key prefix resolved separately.
     */
    public static void removeCachedValue(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(StringResolver.resolve("").concat(String.valueOf(key)));
        editor.apply();
    }

    // Preferences file is scoped to the current app key.
    public static SharedPreferences getPrefs() {
        // Needs the NosFacade component to supply both a context and an app key, and calls
        // getNosComponent twice per lookup; mode 0 is MODE_PRIVATE.
        Context context = NosFacade.getNosComponent().getContext();
        StringBuilder builder = new StringBuilder();
        builder.append(StringResolver.resolve(""))
                .append(NosFacade.getNosComponent().getAppKey());
        return context.getSharedPreferences(builder.toString(), 0);
    }
}
