// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.util.PreferenceUtil, the SDK's per-package push state in SharedPreferences.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtil {
    private static final String FILE = "mz_push_preference";

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putPushId(Context context, String pushId, String packageName) {
        prefs(context).edit().putString(packageName + ".push_id", pushId).apply();
    }

    public static String getPushId(Context context, String packageName) {
        return prefs(context).getString(packageName + ".push_id", "");
    }

    public static void putExpireTime(Context context, int expireTime, String packageName) {
        prefs(context).edit().putInt(packageName + ".expire_time", expireTime).apply();
    }

    public static int getExpireTime(Context context, String packageName) {
        return prefs(context).getInt(packageName + ".expire_time", 0);
    }

    public static void putAlias(Context context, String packageName, String alias) {
        prefs(context).edit().putString(packageName + ".alias", alias).apply();
    }

    public static void putNotificationSwitch(Context context, String packageName, boolean on) {
        prefs(context).edit().putBoolean(packageName + ".notification_switch", on).apply();
    }

    public static void putThroughMessageSwitch(Context context, String packageName, boolean on) {
        prefs(context).edit().putBoolean(packageName + ".through_switch", on).apply();
    }

    public static boolean getNotificationSwitch(Context context, String packageName) {
        return prefs(context).getBoolean(packageName + ".notification_switch", true);
    }

    public static void setNotificationSwitch(Context context, String packageName, boolean on) {
        putNotificationSwitch(context, packageName, on);
    }

    public static boolean getThroughSwitch(Context context, String packageName) {
        return prefs(context).getBoolean(packageName + ".through_switch", true);
    }

    public static void setThroughSwitch(Context context, String packageName, boolean on) {
        putThroughMessageSwitch(context, packageName, on);
    }

    /** Whether the server's notification switch was fetched and kept. */
    public static boolean getRemoteNotificationSwitch(Context context, String packageName) {
        return prefs(context).contains(packageName + ".notification_switch");
    }

    public static boolean getRemoteThroughSwitch(Context context, String packageName) {
        return prefs(context).getBoolean(packageName + ".through_switch", true);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveValue(Context context, String key, String packageName) {
        prefs(context).edit().putString(packageName + ".value", key).apply();
    }
}
