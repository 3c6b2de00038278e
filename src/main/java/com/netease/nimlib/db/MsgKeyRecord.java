package com.netease.nimlib.db;

import com.netease.nimlib.sdk.msg.model.MessageKey;

/**
 * 消息标记记录：被标记消息的 key 和操作账号
 */
public class MsgKeyRecord {

    private MessageKey key;
    private AccountRecord accountRecord;

    public MsgKeyRecord(MessageKey key, AccountRecord accountRecord) {
        this.key = key;
        this.accountRecord = accountRecord;
    }

    public MessageKey getKey() {
        return key;
    }

    public AccountRecord getAccountRecord() {
        return accountRecord;
    }
}
