package com.netease.nimlib.appstate;

/** The chat room's name for the app's foreground/background watch ({@link AppState}). */
public final class AppStateMonitor {

    public interface AppStateListener extends AppState.Callback {
    }

    private AppStateMonitor() {
    }

    public static void register(AppStateListener listener) {
        AppState.addCallback(listener);
    }

    public static void unregister(AppStateListener listener) {
        AppState.removeCallback(listener);
    }
}
