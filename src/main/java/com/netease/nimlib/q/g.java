package com.netease.nimlib.q;

/**
 * Team message acks waiting to go to the server while acks are on (SDKOptions.enableTeamMsgAck):
 * a() drops them when the session resets, b() holds them while the link logs in again.
 * Nothing in the tree queues acks here, so both do nothing.
 */
public final class g {
    private static final g INSTANCE = new g();

    public static g c() {
        return INSTANCE;
    }

    public void a() {
    }

    public void b() {
    }
}
