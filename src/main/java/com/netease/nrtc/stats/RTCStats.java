package com.netease.nrtc.stats;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** One set of named statistic values. */
public class RTCStats {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public RTCStats put(String name, Object value) {
        values.put(name, value);
        return this;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            obj.put(e.getKey(), e.getValue());
        }
        return obj;
    }
}
