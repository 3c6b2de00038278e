package com.drarobex.userinfo.utils;

import android.content.Context;

import com.gardalix.StringResolver;
import com.tool.tool.PreferenceHelper;

/**
 * The user's choice of message alerts (vibrate and notify), kept on the device; on until turned off. Also
 * whether the greeting-template guide has been shown: it shows once.
 */
public class PermissionUtils {

    public static boolean isNotificationOn(Context context) {
        return PreferenceHelper.getBoolean(context, StringResolver.resolve(""), StringResolver.resolve(""), true);
    }

    public static void setNotificationOn(Context context, boolean on) {
        PreferenceHelper.putValue(context, StringResolver.resolve(""), StringResolver.resolve(""), on);
    }

    public static boolean isGranted(Context context) {
        return PreferenceHelper.getBoolean(context, StringResolver.resolve(""), StringResolver.resolve(""), false);
    }

    public static void requestPermission(Context context) {
        PreferenceHelper.putValue(context, StringResolver.resolve(""), StringResolver.resolve(""), true);
    }
}
