/*
 * Four log levels plus an exception variant. Each method puts a resolved prefix before the tag,
 * then routes to the static callback if one is set, or else to android.util.Log. The levels passed
 * to the callback are 3 to 6, the values of Log.DEBUG, INFO, WARN and ERROR.
 */
package com.netease.yunxin.nos.net;

import android.util.Log;

import com.gardalix.StringResolver;
import com.netease.yunxin.nos.sdk.NosComponent;

// Forwards to the registered callback if there is one, otherwise to logcat.
public final class Logger2 {
    /**
     * Public and unsynchronized, and set by outside code; each method copies it into a local once,
     * so a change between the null check and the call cannot cause a NullPointerException.
     */
    public static NosComponent.LogCallback callback;

    public static void debug(String tag, String text) {
        NosComponent.LogCallback callback = Logger2.callback;
        if (callback != null) {
            // String.valueOf turns a null tag into the text "null", so the concat never fails.
            callback.log(3, StringResolver.resolve("").concat(String.valueOf(tag)), text);
        } else {
            Log.d(StringResolver.resolve("").concat(String.valueOf(tag)), text);
        }
    }

    public static void info(String tag, String text) {
        NosComponent.LogCallback callback = Logger2.callback;
        if (callback != null) {
            callback.log(4, StringResolver.resolve("").concat(String.valueOf(tag)), text);
        } else {
            Log.i(StringResolver.resolve("").concat(String.valueOf(tag)), text);
        }
    }

    public static void warn(String tag, String text) {
        NosComponent.LogCallback callback = Logger2.callback;
        if (callback != null) {
            callback.log(5, StringResolver.resolve("").concat(String.valueOf(tag)), text);
        } else {
            Log.w(StringResolver.resolve("").concat(String.valueOf(tag)), text);
        }
    }

    public static void error(String tag, String text) {
        NosComponent.LogCallback callback = Logger2.callback;
        if (callback != null) {
            callback.log(6, StringResolver.resolve("").concat(String.valueOf(tag)), text);
        } else {
            Log.e(StringResolver.resolve("").concat(String.valueOf(tag)), text);
        }
    }

    /**
     * Appends a resolved separator and the full stack trace from Log.getStackTraceString to the
     * message; a null exception adds no trace text.
     */
    public static void errorWithException(String tag, String text, Exception exception) {
        NosComponent.LogCallback callback = Logger2.callback;
        if (callback != null) {
            callback.log(6, StringResolver.resolve("").concat(String.valueOf(tag)),
                    text + StringResolver.resolve("") + Log.getStackTraceString(exception));
        } else {
            Log.e(StringResolver.resolve("").concat(String.valueOf(tag)),
                    text + StringResolver.resolve("") + Log.getStackTraceString(exception));
        }
    }
}
