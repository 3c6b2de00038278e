package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** A call in progress: its peer, its outcome so far, when it was answered and how long it lasted. */
public class AVChatSession {
    private final long chatId;
    private final String account;
    private final AVChatType chatType;
    private final boolean incoming;
    private AVChatRecordState state = AVChatRecordState.Missed;
    private long startTime;
    private int duration;
    private boolean closed;
    private IMMessage record;

    public AVChatSession(long chatId, String account, AVChatType chatType, boolean incoming) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = chatType;
        this.incoming = incoming;
    }

    public long getChatId() {
        return chatId;
    }

    public String getAccount() {
        return account;
    }

    public AVChatType getChatType() {
        return chatType;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public AVChatRecordState getState() {
        return state;
    }

    public void setState(AVChatRecordState state) {
        this.state = state;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isClosed() {
        return closed;
    }

    void close() {
        closed = true;
    }

    IMMessage getRecord() {
        return record;
    }

    void setRecord(IMMessage record) {
        this.record = record;
    }
}
