/*
 * Holds the fields of a session request and writes them into a JSON object whose keys come from
 * StringResolver, and signs with the inherited digest. Callers fill fields through setters and
 * then read them with toJson or toString, each call building a fresh object from the current
 * values. The nested Builder keeps the same fields except extras and yields a JSON object directly
 * rather than a request instance, so a request and a builder share no state.
 */
package com.cmic.sso.wy.payload;

import com.gardalix.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRequest extends BaseRequest {
    private String sessionId;
    private String timestamp;
    private String signature;
    private String nonce;
    private String networkType;
    private String channel;
    private String mode;
    private String version;
    private String carrier;
    private String deviceId;
    private String region;
    /**
     * Nested JSON carried as one value under its own key; the Builder has no such field, and
     * setExtras keeps the caller's reference, so later changes to that object show up in the next
     * toJson.
     */
    private JSONObject extras;

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    /**
     * Joins sessionId, timestamp, the given token and the stored signature in that order and
     * passes the text to the inherited digest. A null field becomes the text null, so sessionId
     * "s1", timestamp "100", token "t" and no signature give "s1100tnull". Because signature is
     * part of the input, storing this result with setSignature changes what the next call returns.
     */
    public String buildSignature(String token) {
        String base = sessionId + timestamp + token + signature;
        return digest(base);
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void reset(String token) {}

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        // Builds a new object through toJson on every call, so the text reflects the field values
        // at that moment.
        return toJson().toString();
    }

    @Override
    public JSONObject toJson() {
        // Keys go in a fixed order; with org.json a null value removes the name, so unset fields
        // are absent from the output.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringResolver.resolve(""), sessionId);
            jsonObject.put(StringResolver.resolve(""), nonce);
            jsonObject.put(StringResolver.resolve(""), timestamp);
            jsonObject.put(StringResolver.resolve(""), signature);
            jsonObject.put(StringResolver.resolve(""), deviceId);
            jsonObject.put(StringResolver.resolve(""), carrier);
            jsonObject.put(StringResolver.resolve(""), networkType);
            jsonObject.put(StringResolver.resolve(""), version);
            jsonObject.put(StringResolver.resolve(""), channel);
            jsonObject.put(StringResolver.resolve(""), mode);
            jsonObject.put(StringResolver.resolve(""), region);
            jsonObject.put(StringResolver.resolve(""), extras);
        } catch (JSONException e) {
            // If any put throws, the keys already written stay and the rest are skipped; the
            // exception is only printed and the partial object is returned, so callers never see a
            // failure.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static class Builder {
        private String sessionId;
        private String timestamp;
        private String signature;
        private String nonce;
        private String networkType;
        private String channel;
        private String mode;
        private String version;
        private String carrier;
        private String deviceId;
        private String region;

        public void setCarrier(String carrier) {
            this.carrier = carrier;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        /** The extras as the request carries them. */
        public JSONObject build() {
            // Returns what toJson builds; nothing here creates a SessionRequest, so values set on
            // the builder reach a request only if a caller copies them.
            return toJson();
        }

        public JSONObject toJson() {
            // Follows the outer toJson line for line but has no extras entry.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringResolver.resolve(""), sessionId);
                jsonObject.put(StringResolver.resolve(""), nonce);
                jsonObject.put(StringResolver.resolve(""), timestamp);
                jsonObject.put(StringResolver.resolve(""), signature);
                jsonObject.put(StringResolver.resolve(""), deviceId);
                jsonObject.put(StringResolver.resolve(""), carrier);
                jsonObject.put(StringResolver.resolve(""), networkType);
                jsonObject.put(StringResolver.resolve(""), version);
                jsonObject.put(StringResolver.resolve(""), channel);
                jsonObject.put(StringResolver.resolve(""), mode);
                jsonObject.put(StringResolver.resolve(""), region);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
