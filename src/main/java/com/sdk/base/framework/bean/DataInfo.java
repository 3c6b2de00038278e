package com.sdk.base.framework.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** The data of a request; its text is the JSON object the encrypted payload carries. */
public class DataInfo {

    private final JSONObject data = new JSONObject();

    public void putData(String key, Object value) {
        try {
            data.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
