package com.efs.sdk.base.core.util;

/**
 * SDK log: writes to the Android log.
 */
public final class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void w(String tag, Throwable th) {
        android.util.Log.w(tag, th);
    }

    public static void w(String tag, String msg, Throwable th) {
        android.util.Log.w(tag, msg, th);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, Throwable th) {
        android.util.Log.e(tag, "", th);
    }

    public static void e(String tag, String msg, Throwable th) {
        android.util.Log.e(tag, msg, th);
    }
}
