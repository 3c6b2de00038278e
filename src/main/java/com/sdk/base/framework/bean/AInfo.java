package com.sdk.base.framework.bean;

import org.json.JSONObject;

/** The app in a request: name, version code and name, package, signature MD5 (as JSON text). */
public class AInfo {
    private final JSONObject json = new JSONObject();

    public void setN(String n) { put("n", n); }
    public void setC(int c) { put("c", c); }
    public void setV(String v) { put("v", v); }
    public void setPk(String pk) { put("pk", pk); }
    public void setMd5(String md5) { put("md5", md5); }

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
