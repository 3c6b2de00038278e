package com.netease.nimlib.teamdb;

/**
 * Team message acks held for the link session while they are on (SDKOptions.enableTeamMsgAck);
 * a() drops them when the session resets. Nothing in the tree holds acks here, so it does nothing.
 */
public final class i {
    private static final i INSTANCE = new i();

    public static i b() {
        return INSTANCE;
    }

    public void a() {
    }
}
