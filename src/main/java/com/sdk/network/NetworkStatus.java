package com.sdk.network;

/** The kinds of connection the SDK tells apart. */
public final class NetworkStatus {

    public enum ConnectionType {
        NONE, WIFI, MOBILE
    }

    private NetworkStatus() {
    }
}
