package com.netease.nimlib.teamdb;

/**
 * Team message ack counts held for the link session while they are on (SDKOptions.enableTeamMsgAck);
 * a() drops them when the session resets. Nothing in the tree holds acks here, so it does nothing.
 */
public final class j {
    private static final j INSTANCE = new j();

    public static j b() {
        return INSTANCE;
    }

    public void a() {
    }
}
