package app.log;

import android.util.Log;

/** Log calls of the analytics core: each names a level and writes one tagged line. */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void process(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void endpoint(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(Throwable thr) {
        Log.e(ErrorLogger.class.getSimpleName(), Log.getStackTraceString(thr));
    }
}
