package com.netease.nimlib.teamdb;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息附件解析（附件为 JSON 对象）
 */
public final class AttachmentParser {

    private AttachmentParser() {
    }

    public static Object parse(String attach) {
        if (TextUtils.isEmpty(attach)) {
            return null;
        }
        try {
            return new JSONObject(attach);
        } catch (JSONException e) {
            return null;
        }
    }
}
