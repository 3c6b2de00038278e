package com.netease.nimlib.db;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Collections;
import java.util.Map;

/**
 * Session read acks: with read acks on, a received message counts as unread only when it is newer
 * than the time up to which the session's incoming messages were acknowledged as read.
 */
public final class v {

    private v() {
    }

    public static boolean b(String sessionId, SessionTypeEnum sessionType, long time) {
        if (sessionId == null || sessionType == null) {
            return true;
        }
        Map<String, SessionAckRecord> records = MessageDbHelper.querySessionAckRecords(Collections.singletonList(sessionId));
        SessionAckRecord record = records == null ? null : records.get(sessionId);
        return record == null || time > record.friendMsgTimeAck;
    }
}
