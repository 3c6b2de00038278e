package com.sdk.base.framework.bean;

import org.json.JSONObject;

/** The platform in a request: its operating system (as JSON text). */
public class PInfo {
    private final JSONObject json = new JSONObject();

    public void setOs(String os) {
        try {
            json.put("os", os);
        } catch (Exception ignored) {
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
