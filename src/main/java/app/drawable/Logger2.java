package app.drawable;

import android.util.Log;

/** Log calls of the payment-side helpers and the HTTP requester. */
public final class Logger2 {
    private Logger2() {
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logThrowable(Throwable t) {
        Log.e(Logger2.class.getSimpleName(), Log.getStackTraceString(t));
    }
}
