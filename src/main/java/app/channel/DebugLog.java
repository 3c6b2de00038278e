/*
 * A thin logging front over Logger2, plus a debug-only warning when code runs on the main thread.
 */
package app.channel;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.gardalix.StringResolver;

public final class DebugLog {
    public static void warnOnMainThread(String tag) {
        // myLooper() is null on threads without a looper, so only the main thread matches; the new
        // Throwable puts the caller's stack trace in the warning.
        if (Logger2.isDebugEnabled() && Looper.myLooper() == Looper.getMainLooper()) {
            Log.w(
                StringResolver.resolve(""),
                StringResolver.resolve("") + tag + StringResolver.resolve(""),
                new Throwable()
            );
        }
    }

    // the notification code logs through these names
    public static int logDebug(String tag, String msg) {
        return Logger2.logDebug(tag, msg);
    }

    public static int logVerbose(String tag, String msg) {
        return Logger2.logVerbose(tag, msg);
    }

    public static void attachLogFile(Context context, String content) {
        Logger2.attachLogFile(context, content);
    }
}
