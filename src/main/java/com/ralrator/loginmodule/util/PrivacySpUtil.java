package com.ralrator.loginmodule.util;

import static com.gardalix.StringResolver.resolve;

import android.content.Context;

import com.tool.tool.PreferenceHelper;

public class PrivacySpUtil {
    private static final String prefName = resolve("");
    private static final String flagKey = resolve("");

    public static void savePrivacyAgreed(Context context) {
        PreferenceHelper.put(context, prefName, key(), true);
    }

    public static boolean isPrivacyAgreed(Context context) {
        return PreferenceHelper.getBoolean(context, prefName, key());
    }

    /** The key is a hidden string: while blank, a key of its own keeps the flag apart from other blank-keyed flags. */
    private static String key() {
        return flagKey.isEmpty() ? PrivacySpUtil.class.getName() : flagKey;
    }
}
