package sdk.security.core.internal.util.log;

import android.util.Log;

/** The crypto helpers' log: failures and errors as warnings, details as debug lines. */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void logFailure(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logDetail(String tag, String message) {
        Log.d(tag, message);
    }
}
