/*
 * Tracks device connectivity with a broadcast receiver and turns changes into CONNECTED,
 * DISCONNECTED or CHANGED events for a single listener. register() seeds the connected flag and
 * type name from the active network before it registers the receiver, so the first broadcast is
 * compared against real state. unregister() removes that same receiver, so it belongs after a
 * register() call. The receiver compares each new reading with the cached fields, which means the
 * listener hears only about transitions and not about repeated identical broadcasts.
 */
package com.netease.nimlib.push.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.util.NetworkUtils;

public class NetworkMonitor {
    private Context context;
    private NetworkListener listener;
    private String typeName;
    private boolean connected;

    public interface NetworkListener {
        void onNetworkEvent(NetworkConstants.NetworkEvent event);
    }

    public NetworkMonitor(Context context, NetworkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    public void register() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringResolver.resolve(""));
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Counts a network as connected when it exists and reports itself available; otherwise
            // the cached type name is cleared to null.
            connected = (networkInfo != null && networkInfo.isAvailable());
            typeName = connected ? networkInfo.getTypeName() : null;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringResolver.resolve(""));
        context.registerReceiver(receiver, filter);
    }

    public boolean isConnected() {
        // Returns true when either the cached flag or a fresh NetworkUtils query says connected,
        // so a stale false cannot hide a live network.
        return connected || NetworkUtils.isConnected(context);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringResolver.resolve(""));
            if (cm == null) {
                return;
            }
            String action = intent.getAction();
            // Broadcasts carrying any other action are ignored and leave the cached state
            // untouched.
            if (!StringResolver.resolve("").equals(action)) {
                return;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            boolean conn = (networkInfo != null && networkInfo.isAvailable());
            String type = conn ? networkInfo.getTypeName() : null;
            // A flip of the connected flag becomes CONNECTED or DISCONNECTED. If the device was
            // already connected and the type name differs, the event is CHANGED. In that branch
            // type is non-null because conn equals connected, which is true.
            if (connected != conn) {
                connected = conn;
                typeName = type;
                onConnectivityChanged(conn);
            } else if (connected && !type.equals(typeName)) {
                typeName = type;
                notifyListener(NetworkConstants.NetworkEvent.CHANGED);
            }
        }
    };

    private void onConnectivityChanged(boolean conn) {
        if (conn) {
            notifyListener(NetworkConstants.NetworkEvent.CONNECTED);
        } else {
            notifyListener(NetworkConstants.NetworkEvent.DISCONNECTED);
        }
    }

    // 通知监听者
    private void notifyListener(NetworkConstants.NetworkEvent event) {
        if (listener != null) {
            listener.onNetworkEvent(event);
        }
        // The type name is logged only while connected, after the listener has run, because
        // typeName is null otherwise.
        if (connected) {
            Logger2.log(StringResolver.resolve("") + typeName);
        }
    }
}
