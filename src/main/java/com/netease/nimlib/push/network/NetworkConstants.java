package com.netease.nimlib.push.network;

/** Network events the link's monitor reports. */
public final class NetworkConstants {

    public enum NetworkEvent {
        CONNECTED, DISCONNECTED, CHANGED
    }

    private NetworkConstants() {
    }
}
