package com.netease.nrtc.engine.rawapi;

import org.json.JSONException;
import org.json.JSONObject;

/** One probe of a detect address: the probe type and the round-trip time it measured. */
public class RtcNetDetectResult {
    public final String address;
    public final int detectType;
    public final long rttMs;

    public RtcNetDetectResult(String address, int detectType, long rttMs) {
        this.address = address;
        this.detectType = detectType;
        this.rttMs = rttMs;
    }

    public JSONObject toJsonObj() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("address", address);
        obj.put("type", detectType);
        obj.put("rtt", rttMs);
        return obj;
    }
}
