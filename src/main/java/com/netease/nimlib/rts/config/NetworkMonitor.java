/*
 * Tracks connectivity by keeping a broadcast receiver registered between start and stop, and
 * reports changes to a NetworkListener. start records the current connection state and network
 * type as a baseline. Each matching broadcast compares the active network with that baseline and
 * calls onNetworkChanged when the type differs or when a connection returns on the same type.
 * Otherwise it calls onDisconnected, and in every case it then updates the baseline.
 */
package com.netease.nimlib.rts.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gardalix.StringResolver;

public class NetworkMonitor {
    private Context context;
    private NetworkListener listener;
    private boolean started = false;
    private boolean connected;
    /**
     * Type of the last connected network, or -1 if nothing was connected at start. It is kept
     * through a disconnect, so the next connection is compared against it.
     */
    private int networkType;

    public NetworkMonitor(Context context, NetworkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void stop() {
        // The started guard stops unregisterReceiver from being called for a receiver that was
        // never registered, which would throw.
        if (started) context.unregisterReceiver(receiver);
        started = false;
    }

    public void start() {
        // A second start registers nothing. The baseline is captured before registration, so the
        // first broadcast is compared against the current state.
        if (!started) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(StringResolver.resolve(""));
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.isConnected();
            networkType = connected ? activeNetwork.getType() : -1;

            IntentFilter filter = new IntentFilter();
            filter.addAction(StringResolver.resolve(""));
            context.registerReceiver(receiver, filter);
        }
        started = true;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager con = (ConnectivityManager)
                    context.getSystemService(StringResolver.resolve(""));
            if (intent.getAction().equals(StringResolver.resolve(""))) {
                NetworkInfo networkInfo = con.getActiveNetworkInfo();
                boolean connected = networkInfo != null &&
                        networkInfo.isConnected();
                if (connected) {
                    int newType = networkInfo.getType();
                    // The same type while already connected counts as a repeated broadcast and is
                    // not reported. WiFi coming back after a drop is still reported, but WiFi that
                    // stays up is not.
                    if (networkType == newType) {
                        if (listener != null && !NetworkMonitor.this.connected) {
                            /// 在网络 disconnected/connected 后，收到了一条 connected 消息，但是网络类型没变
                            listener.onNetworkChanged(newType, networkType);
                        }
                    } else {
                        if (listener != null) {
                            listener.onNetworkChanged(newType, networkType);
                        }
                    }
                    networkType = newType;
                } else {
                    // Passes the last known type, because there is no active network to read a
                    // current one from.
                    listener.onDisconnected(networkType);
                }
                NetworkMonitor.this.connected = connected;
            }
        }
    };

    public interface NetworkListener {
        void onDisconnected(int type);
        void onNetworkChanged(int newType, int oldType);
    }
}
