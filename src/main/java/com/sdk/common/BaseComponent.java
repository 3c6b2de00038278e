package com.sdk.common;

import android.util.Log;

/** Base of the SDK's helpers: their error log. */
public class BaseComponent {

    public static void logError(String tag, String message, String detail, boolean enabled) {
        if (enabled) {
            Log.e(tag, message + " " + detail);
        }
    }
}
