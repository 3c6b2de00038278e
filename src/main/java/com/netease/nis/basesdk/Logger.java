package com.netease.nis.basesdk;

import android.util.Log;

/** Base SDK logger: writes to logcat under the SDK's tag. */
public class Logger {

    private static final String TAG = "NIS";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
