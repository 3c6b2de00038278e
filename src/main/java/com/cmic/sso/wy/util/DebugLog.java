/*
 * Gates Android logging behind one static flag that stays false until setEnabled(true); while it
 * is false every method here does nothing.
 */
package com.cmic.sso.wy.util;

import android.util.Log;

import com.gardalix.StringResolver;

public class DebugLog {
    public static boolean enabled;

    static {
        new DebugLog();
        enabled = false;
    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static final void debugTagged(String tag, String body) {
        if (enabled) {
            // Uses a fixed resolved tag and folds the caller's tag into the message; the other
            // methods log under the caller's tag.
            String fullMsg = StringResolver.resolve("") + tag + StringResolver.resolve("") + body;
            Log.d(StringResolver.resolve(""), fullMsg);
        }
    }

    public static final void error(String tag, String body) {
        if (enabled) {
            Log.e(tag, StringResolver.resolve("") + body);
        }
    }

    public static final void info(String tag, String body) {
        if (enabled) {
            Log.i(tag, StringResolver.resolve("") + body);
        }
    }

    public static final void debug(String tag, String body) {
        if (enabled) {
            Log.d(tag, StringResolver.resolve("") + body);
        }
    }

}
