package com.sdk.base.framework.bean;

import org.json.JSONObject;

/** The SDK in a request: name, code, version, channel (as JSON text). */
public class SInfo {
    private final JSONObject json = new JSONObject();

    public void setN(String n) { put("n", n); }
    public void setC(String c) { put("c", c); }
    public void setV(String v) { put("v", v); }
    public void setCm(String cm) { put("cm", cm); }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
