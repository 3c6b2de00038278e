package com.ralrator.loginmodule.util;

import static com.gardalix.StringResolver.resolve;

import android.content.Context;

import com.tool.tool.PreferenceHelper;

public class PrivacySpUtil {
    private static final String prefName = resolve("");
    private static final String flagKey = resolve("");

    public static void savePrivacyAgreed(Context context) {
        PreferenceHelper.put(context, prefName, flagKey, true);
    }

    public static boolean isPrivacyAgreed(Context context) {
        return PreferenceHelper.getBoolean(context, prefName, flagKey);
    }
}
