package com.netease.yunxin.base.trace;

import android.util.Log;

/** Engine trace log: tag, optional id of the object traced, message. */
public final class Trace {
    private Trace() {
    }

    private static String text(long id, String msg) {
        return "[" + id + "] " + msg;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, long id, String msg) {
        Log.d(tag, text(id, msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, long id, String msg) {
        Log.i(tag, text(id, msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, long id, String msg) {
        Log.w(tag, text(id, msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, long id, String msg) {
        Log.e(tag, text(id, msg));
    }
}
