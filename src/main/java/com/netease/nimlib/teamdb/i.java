package com.netease.nimlib.teamdb;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Team message acks held for the link session while they are on (SDKOptions.enableTeamMsgAck), by message id;
 * a() drops them when the session resets. Nothing in the tree holds acks here yet.
 */
public final class i {
    private static final i INSTANCE = new i();
    private final Map<String, Object> held = new ConcurrentHashMap<>();

    public static i b() {
        return INSTANCE;
    }

    public void a() {
        held.clear();
    }
}
