// Stand-in for the vivo Push SDK class com.vivo.push.model.UnvarnishedMessage (vendor jar, not served):
// a pass-through message; packed as a JSON array [targetType, targetContent, message, params].
package com.vivo.push.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UnvarnishedMessage {
    private int targetType;
    private String tragetContent;
    private String message;
    private long msgId;
    private Map<String, String> params = new HashMap<>();

    public UnvarnishedMessage() {
    }

    public UnvarnishedMessage(String json) {
        try {
            JSONArray array = new JSONArray(json);
            targetType = array.optInt(0);
            tragetContent = array.optString(1, null);
            message = array.optString(2, null);
            JSONObject extras = array.optJSONObject(3);
            if (extras != null) {
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, extras.optString(key));
                }
            }
        } catch (JSONException e) {
            // not a packed message: stays empty
        }
    }

    public String unpackToJson() {
        JSONArray array = new JSONArray();
        array.put(targetType);
        array.put(tragetContent);
        array.put(message);
        array.put(new JSONObject(params));
        return array.toString();
    }

    public int getTargetType() { return targetType; }
    public void setTargetType(int targetType) { this.targetType = targetType; }
    public String getTragetContent() { return tragetContent; }
    public void setTragetContent(String tragetContent) { this.tragetContent = tragetContent; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public long getMsgId() { return msgId; }
    public void setMsgId(long msgId) { this.msgId = msgId; }
    public Map<String, String> getParams() { return params; }
    public void setParams(Map<String, String> params) { this.params = params; }
}
