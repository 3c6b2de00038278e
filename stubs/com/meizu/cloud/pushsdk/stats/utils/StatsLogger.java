// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.stats.utils.StatsLogger, the tracker's log calls.
package com.meizu.cloud.pushsdk.stats.utils;

import android.util.Log;

public final class StatsLogger {
    private StatsLogger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logEvent(String tag, String event, String detail) {
        Log.i(tag, event + " " + detail);
    }
}
