// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.platform.message.BasicPushStatus, a status answer of the push service: code and message.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class BasicPushStatus implements Serializable {
    private String code;
    private String message;

    protected void readJson(String json) {
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            code = object.optString("code");
            message = object.optString("message");
        } catch (Exception e) {
            message = json;
        }
    }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + code + "," + message + "}";
    }
}
