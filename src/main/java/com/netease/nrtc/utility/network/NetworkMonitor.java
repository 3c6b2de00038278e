package com.netease.nrtc.utility.network;

import java.util.concurrent.CopyOnWriteArraySet;

/** Tells observers the new network type when it changes. */
public final class NetworkMonitor {

    /** Receives the new network type (as NetworkUtils.getNetworkType). */
    public interface Observer2 {
        void onChanged(int networkType);
    }

    private static final NetworkMonitor instance = new NetworkMonitor();
    private final CopyOnWriteArraySet<Observer2> observers = new CopyOnWriteArraySet<>();

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public void addObserver(Observer2 observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer2 observer) {
        observers.remove(observer);
    }

    public void notifyChanged(int networkType) {
        for (Observer2 o : observers) {
            o.onChanged(networkType);
        }
    }
}
