package com.netease.nimlib.ipc;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the other process side that shared SDK state changed (here: listeners in this process). */
public final class IpcBridge {

    private static final CopyOnWriteArrayList<Runnable> configListeners = new CopyOnWriteArrayList<>();

    private IpcBridge() {
    }

    public static void addConfigListener(Runnable listener) {
        configListeners.addIfAbsent(listener);
    }

    public static void notifyConfigChanged() {
        for (Runnable r : configListeners) {
            r.run();
        }
    }
}
