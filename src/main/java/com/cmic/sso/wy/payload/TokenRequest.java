/*
 * Holds the fields of a token request, writes them into a JSON object in a fixed key order, and
 * derives a lower-cased digest from a few of them through the inherited digest; fields are filled
 * with setters before either output is read.
 */
package com.cmic.sso.wy.payload;

import com.gardalix.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends BaseRequest {
    private String appKey;
    private String nonce;
    private String timestamp;
    private String signature;
    private String networkType;
    private String carrier;
    private String deviceId;
    private String version;

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringResolver.resolve(""), appKey);
            jsonObject.put(StringResolver.resolve(""), nonce);
            jsonObject.put(StringResolver.resolve(""), timestamp);
            jsonObject.put(StringResolver.resolve(""), signature);
            jsonObject.put(StringResolver.resolve(""), deviceId);
            jsonObject.put(StringResolver.resolve(""), carrier);
            jsonObject.put(StringResolver.resolve(""), networkType);
            jsonObject.put(StringResolver.resolve(""), version);
        } catch (JSONException e) {
            // The exception is only printed, and the keys written before it are returned as a
            // partial object.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String computeDigest() {
        // Concatenates appKey, deviceId, carrier and a resolved suffix; nonce, timestamp and
        // signature play no part, and an unset field appears as the text null.
        String concat = appKey + deviceId + carrier + StringResolver.resolve("");
        // Lower-cases the digest output with the default locale before returning it.
        return digest(concat).toLowerCase();
    }
}
