package com.sdk.base.framework.bean;

import org.json.JSONObject;

/** A key as a request states it (as JSON text). */
public class MobileKInfo {
    private final JSONObject json = new JSONObject();

    public void setIe(String ie) { put("ie", ie); }
    public void setIs(String is) { put("is", is); }
    public void setM(String m) { put("m", m); }
    public void setIdfd(boolean idfd) { put("idfd", idfd); }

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
