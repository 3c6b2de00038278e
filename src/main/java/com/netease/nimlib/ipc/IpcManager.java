package com.netease.nimlib.ipc;

import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the link's state to the UI side. The core runs in the app's process here, so the UI side is the
 * listeners registered in this process; what is sent waits in a cache until a listener takes it.
 */
public final class IpcManager {

    /** A UI-side receiver of link status and data. */
    public interface Listener {
        void onStatus(StatusCode status);

        void onData(Object data);
    }

    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private static final List<Object> pending = new ArrayList<>();
    private static volatile StatusCode lastStatus;

    private IpcManager() {
    }

    public static void addListener(Listener l) {
        listeners.add(l);
        List<Object> cached;
        synchronized (pending) {
            cached = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object o : cached) {
            l.onData(o);
        }
    }

    public static void removeListener(Listener l) {
        listeners.remove(l);
    }

    public static void publishStatus(StatusCode status) {
        lastStatus = status;
        for (Listener l : listeners) {
            l.onStatus(status);
        }
    }

    public static StatusCode getLastStatus() {
        return lastStatus;
    }

    public static void send(Object data) {
        if (listeners.isEmpty()) {
            synchronized (pending) {
                pending.add(data);
            }
            return;
        }
        for (Listener l : listeners) {
            l.onData(data);
        }
    }

    /** Drops data cached for a UI side that has not come (a new login starts). */
    public static void clearCache() {
        synchronized (pending) {
            pending.clear();
        }
    }

    /** Drops the UI-side receivers and their cache. */
    public static void clear() {
        listeners.clear();
        clearCache();
        lastStatus = null;
    }
}
