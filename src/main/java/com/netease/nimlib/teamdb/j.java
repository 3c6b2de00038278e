package com.netease.nimlib.teamdb;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Team message ack counts held for the link session while they are on (SDKOptions.enableTeamMsgAck), by message id;
 * a() drops them when the session resets. Nothing in the tree holds acks here yet.
 */
public final class j {
    private static final j INSTANCE = new j();
    private final Map<String, Object> held = new ConcurrentHashMap<>();

    public static j b() {
        return INSTANCE;
    }

    public void a() {
        held.clear();
    }
}
