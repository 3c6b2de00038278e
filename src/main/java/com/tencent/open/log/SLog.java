package com.tencent.open.log;

import android.util.Log;

/** The QQ SDK's log: verbose, debug and error lines to the Android log. */
public final class SLog {

    private SLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
