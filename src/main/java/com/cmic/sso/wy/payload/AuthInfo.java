/*
 * Collects the six fields of one authentication result through setters and turns them into a
 * JSONObject in toJson, each field under a key returned by StringResolver.resolve. Only toJson
 * reads the fields back, so the setters may be called in any order before it.
 */
package com.cmic.sso.wy.payload;

import com.gardalix.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthInfo {
    private String phoneNumber;
    private String accessToken;
    private String timestampMs;
    private String nonce;
    private String operatorCode;
    private String signature;

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public void setTimestampMs(String timestampMs) {
        this.timestampMs = timestampMs;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * Fields left null drop out of the result, because org.json's put removes the key for a null
     * value. A JSONException stops the remaining puts, and the partly filled object is still
     * returned.
     */
    public JSONObject toJson() {
        JSONObject info = new JSONObject();
        try {
            info.put(StringResolver.resolve(""), this.phoneNumber);
            info.put(StringResolver.resolve(""), this.accessToken);
            info.put(StringResolver.resolve(""), this.timestampMs);
            info.put(StringResolver.resolve(""), this.nonce);
            info.put(StringResolver.resolve(""), this.operatorCode);
            info.put(StringResolver.resolve(""), this.signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
