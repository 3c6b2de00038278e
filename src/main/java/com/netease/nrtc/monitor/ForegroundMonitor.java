package com.netease.nrtc.monitor;

import com.netease.nimlib.appstate.AppState;

import java.util.concurrent.CopyOnWriteArrayList;

/** Foreground/background changes for the engine's devices, taken from the SDK's app-state watch. */
public final class ForegroundMonitor {

    public interface Listener {
        void onForegroundChanged(boolean foreground);
    }

    private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final AppState.Callback callback = new AppState.Callback() {
        @Override
        public void onForeground() {
            notifyListeners(true);
        }

        @Override
        public void onBackground() {
            notifyListeners(false);
        }
    };

    private ForegroundMonitor() {
    }

    public static ForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Listener listener) {
        if (listeners.addIfAbsent(listener) && listeners.size() == 1) {
            AppState.addCallback(callback);
        }
    }

    public synchronized void removeListener(Listener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            AppState.removeCallback(callback);
        }
    }

    private void notifyListeners(boolean foreground) {
        for (Listener listener : listeners) {
            listener.onForegroundChanged(foreground);
        }
    }
}
