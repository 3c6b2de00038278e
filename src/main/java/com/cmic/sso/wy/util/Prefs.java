package com.cmic.sso.wy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one-tap SDK's preferences: a default file, or a named one. The SDK's entry ({@code AuthnHelper}) gives the
 * context; before that, reads give their defaults and writes go to an editor that is dropped.
 */
public final class Prefs {

    private static final String DEFAULT_FILE = "cmic_sso_prefs";
    private static Context context;

    private Prefs() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static SharedPreferences prefs(String name) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(name == null || name.isEmpty() ? DEFAULT_FILE : DEFAULT_FILE + "_" + name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return getString(null, key, defaultValue);
    }

    public static String getString(String name, String key, String defaultValue) {
        SharedPreferences p = prefs(name);
        try {
            return p == null ? defaultValue : p.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        return getInt(null, key, defaultValue);
    }

    public static int getInt(String name, String key, int defaultValue) {
        SharedPreferences p = prefs(name);
        try {
            return p == null ? defaultValue : p.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static long getLong(String key, long defaultValue) {
        return getLong(null, key, defaultValue);
    }

    public static long getLong(String name, String key, long defaultValue) {
        SharedPreferences p = prefs(name);
        try {
            return p == null ? defaultValue : p.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void putString(String key, String value) {
        edit().putString(key, value).commit();
    }

    public static SharedPreferences.Editor edit() {
        return edit(null);
    }

    public static SharedPreferences.Editor edit(String name) {
        SharedPreferences p = prefs(name);
        return p != null ? p.edit() : new DroppedEditor();
    }

    /** An editor that keeps nothing (no context yet). */
    private static class DroppedEditor implements SharedPreferences.Editor {
        @Override public SharedPreferences.Editor putString(String k, String v) { return this; }
        @Override public SharedPreferences.Editor putStringSet(String k, java.util.Set<String> v) { return this; }
        @Override public SharedPreferences.Editor putInt(String k, int v) { return this; }
        @Override public SharedPreferences.Editor putLong(String k, long v) { return this; }
        @Override public SharedPreferences.Editor putFloat(String k, float v) { return this; }
        @Override public SharedPreferences.Editor putBoolean(String k, boolean v) { return this; }
        @Override public SharedPreferences.Editor remove(String k) { return this; }
        @Override public SharedPreferences.Editor clear() { return this; }
        @Override public boolean commit() { return false; }
        @Override public void apply() { }
    }
}
