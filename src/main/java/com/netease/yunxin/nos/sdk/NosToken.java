package com.netease.yunxin.nos.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/** Upload token of one NOS object: token, bucket and object name. */
public class NosToken {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_BUCKET = "bucket";
    private static final String KEY_OBJECT = "object";

    private String token;
    private String bucket;
    private String objectName;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public static String saveTokenToString(NosToken t) {
        if (t == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_TOKEN, t.token);
            json.put(KEY_BUCKET, t.bucket);
            json.put(KEY_OBJECT, t.objectName);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static NosToken parseTokenFromString(String s) {
        try {
            JSONObject json = new JSONObject(s);
            NosToken t = new NosToken();
            t.token = json.optString(KEY_TOKEN, null);
            t.bucket = json.optString(KEY_BUCKET, null);
            t.objectName = json.optString(KEY_OBJECT, null);
            return t;
        } catch (JSONException e) {
            return null;
        }
    }
}
