package com.netease.nimlib.appstate;

import android.content.Context;

/** Foreground/background state of the app, watched through the Application's activity callbacks. */
public final class AppState {

    /** Told when the app comes to the foreground or goes to the background. */
    public interface Callback {
        void onForeground();

        void onBackground();
    }

    private AppState() {
    }

    /** Starts watching; the context must be the Application. */
    public static void init(Context context) {
        ForegroundMonitor.register(context);
    }

    public static boolean isBackground() {
        return ForegroundMonitor.isBackground();
    }

    public static void addCallback(Callback callback) {
        ForegroundMonitor.addListener(callback);
    }

    public static void removeCallback(Callback callback) {
        ForegroundMonitor.removeListener(callback);
    }
}
