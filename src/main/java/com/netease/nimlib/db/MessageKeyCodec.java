package com.netease.nimlib.db;

import com.netease.nimlib.sdk.msg.model.MessageKey;

import org.json.JSONArray;

/**
 * 消息 key 的存储形式（按字段顺序的 JSON 数组）
 */
public final class MessageKeyCodec {

    private MessageKeyCodec() {
    }

    public static String encode(MessageKey key) {
        JSONArray array = new JSONArray();
        array.put(key.getSessionType().getValue());
        array.put(key.getFromAccount());
        array.put(key.getToAccount());
        array.put(key.getTime());
        array.put(key.getServerId());
        array.put(key.getUuid());
        return array.toString();
    }
}
