package com.netease.nimlib.db;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 同步记录：一个会话最后和最早的已同步消息
 */
public class SessionRecord {

    private String sessionId;
    private SessionTypeEnum sessionType;
    private String messageId;
    private long lastMsgTimeTag;
    private long minMsgTimeTag;

    public SessionRecord(String sessionId, SessionTypeEnum sessionType, String messageId, long lastMsgTimeTag, long minMsgTimeTag) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.messageId = messageId;
        this.lastMsgTimeTag = lastMsgTimeTag;
        this.minMsgTimeTag = minMsgTimeTag;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getLastMsgTimeTag() {
        return lastMsgTimeTag;
    }

    public long getMinMsgTimeTag() {
        return minMsgTimeTag;
    }
}
