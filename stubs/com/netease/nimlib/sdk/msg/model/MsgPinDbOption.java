// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): a pinned message as stored
package com.netease.nimlib.sdk.msg.model;

public class MsgPinDbOption {

    private String sessionId;
    private String messageId;
    private String pinOperator;
    private String pinExt;
    private long pinTime;
    private long serverTime;

    public MsgPinDbOption(String sessionId, String messageId, String pinOperator, String pinExt, long pinTime, long serverTime) {
        this.sessionId = sessionId;
        this.messageId = messageId;
        this.pinOperator = pinOperator;
        this.pinExt = pinExt;
        this.pinTime = pinTime;
        this.serverTime = serverTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPinOperator() {
        return pinOperator;
    }

    public String getPinExt() {
        return pinExt;
    }

    public long getPinTime() {
        return pinTime;
    }

    public long getServerTime() {
        return serverTime;
    }
}
