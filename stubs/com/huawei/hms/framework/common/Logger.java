// Stand-in for HMS network-common/network-grs (Huawei's repository, not Maven Central): com.huawei.hms.framework.common.Logger, the network kit's log calls.
package com.huawei.hms.framework.common;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void v(String tag, Object msg) { Log.v(tag, String.valueOf(msg)); }
    public static void v(String tag, String format, Object... args) { Log.v(tag, format(format, args)); }
    public static void d(String tag, Object msg) { Log.d(tag, String.valueOf(msg)); }
    public static void d(String tag, String format, Object... args) { Log.d(tag, format(format, args)); }
    public static void i(String tag, Object msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, Object msg) { Log.w(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
    public static void w(String tag, String format, Object... args) { Log.w(tag, format(format, args)); }
    public static void e(String tag, Object msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }

    private static String format(String format, Object... args) {
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
