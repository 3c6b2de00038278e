package com.netease.nimlib.biz.constant.sync;

/** Field tags of the login sync request (each carries the client's timetag of one kind of data). */
public enum SyncFieldKey {
    SESSION_ID(1),
    PLACEHOLDER_Z(2),
    SEQ_CURSOR(3),
    ACK_TIME(4),
    FLAG_ZERO(5),
    MSG_TIME(6),
    STICK_SEQ(7),
    ROAM_TIME(8),
    LAST_ID(9),
    TEAM_SEQ(10),
    USER_SEQ(11),
    CUSTOM_SEQ(12),
    REVOKE_SEQ(13),
    MESSAGE_SEQ(14),
    FRIEND_SEQ(15),
    ACK_SEQ(16),
    RECEIPT_SEQ(17),
    PLACEHOLDER_R(18),
    LOCAL_SEQ(19),
    SYNC_SEQ(20),
    ACK_READ_SEQ(21),
    SESSION_TIME(22),
    MIX_SEQ(23),
    SYSTEM_SEQ(24),
    MUTE_SEQ(25);

    private final int key;

    SyncFieldKey(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
