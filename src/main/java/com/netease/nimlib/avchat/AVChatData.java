package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.List;

/** A call as the AV chat service knows it: its id, its type, the peer and everybody else in it. */
public class AVChatData {
    private final long chatId;
    private final String account;
    private final AVChatType chatType;
    private final List<String> peerAccounts;

    public AVChatData(long chatId, String account, AVChatType chatType, List<String> peerAccounts) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = chatType;
        this.peerAccounts = peerAccounts;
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

    public List<String> getPeerAccounts() {
        return peerAccounts;
    }
}
