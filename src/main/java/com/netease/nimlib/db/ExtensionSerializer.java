package com.netease.nimlib.db;

import java.util.Map;

import org.json.JSONObject;

/**
 * 扩展字段（Map）的 JSON 形式
 */
public final class ExtensionSerializer {

    private ExtensionSerializer() {
    }

    public static String toJson(Map<String, Object> extension) {
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        return new JSONObject(extension).toString();
    }
}
