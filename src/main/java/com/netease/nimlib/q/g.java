package com.netease.nimlib.q;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Team message acks waiting to go to the server while acks are on (SDKOptions.enableTeamMsgAck), by message id:
 * a() drops them when the session resets, b() holds them while the link logs in again.
 * Nothing in the tree queues acks here yet.
 */
public final class g {
    private static final g INSTANCE = new g();
    private final Map<String, Object> waiting = new ConcurrentHashMap<>();
    private volatile boolean held;

    public static g c() {
        return INSTANCE;
    }

    public void a() {
        waiting.clear();
        held = false;
    }

    public void b() {
        held = true;
    }
}
