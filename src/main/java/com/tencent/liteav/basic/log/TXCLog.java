package com.tencent.liteav.basic.log;

import android.util.Log;

/**
 * SDK log: writes to the Android log.
 */
public class TXCLog {

    public static final int LOG_VERBOSE = 0;
    public static final int LOG_DEBUG = 1;
    public static final int LOG_INFO = 2;
    public static final int LOG_WARNING = 3;
    public static final int LOG_ERROR = 4;

    private static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static void log(int level, String tag, String msg) {
        switch (level) {
            case LOG_VERBOSE: Log.v(tag, msg); break;
            case LOG_DEBUG: Log.d(tag, msg); break;
            case LOG_INFO: Log.i(tag, msg); break;
            case LOG_WARNING: Log.w(tag, msg); break;
            default: Log.e(tag, msg); break;
        }
    }

    public static void v(String tag, String msg) {
        log(LOG_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(LOG_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LOG_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LOG_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LOG_ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(LOG_ERROR, tag, msg + '\n' + Log.getStackTraceString(t));
    }
}
