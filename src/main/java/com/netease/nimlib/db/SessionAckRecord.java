package com.netease.nimlib.db;

/**
 * 会话已读回执记录：自己和对方消息已读到的时间
 */
public class SessionAckRecord {

    public final String sessionId;
    public final long myMsgTimeAck;
    public final long friendMsgTimeAck;

    public SessionAckRecord(String sessionId, long myMsgTimeAck, long friendMsgTimeAck) {
        this.sessionId = sessionId;
        this.myMsgTimeAck = myMsgTimeAck;
        this.friendMsgTimeAck = friendMsgTimeAck;
    }
}
