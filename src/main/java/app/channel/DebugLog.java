package app.channel;

import android.os.Looper;
import android.util.Log;

import com.gardalix.StringResolver;

public final class DebugLog {
    public static void warnOnMainThread(String tag) {
        if (Logger2.isDebugEnabled() && Looper.myLooper() == Looper.getMainLooper()) {
            Log.w(
                StringResolver.resolve(""),
                StringResolver.resolve("") + tag + StringResolver.resolve(""),
                new Throwable()
            );
        }
    }
}
