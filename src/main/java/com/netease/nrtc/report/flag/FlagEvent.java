/*
 * Records one flag key's on/off state for the cycle event reporter, with the engine's app id (held
 * in deviceId), platform and creation time. At serialization the key goes into a JSON object
 * shared by every instance, so each report carries the latest value of every key seen so far.
 */
package com.netease.nrtc.report.flag;

import com.gardalix.StringResolver;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagEvent extends AbsEvent {
    private int key;
    private boolean enabled;
    /**
     * Static, so it outlives each event; a later event for the same key overwrites the old value,
     * e.g. key 3 enabled then disabled leaves "3" mapped to 0.
     */
    private static JSONObject counters = new JSONObject();
    private String deviceId;
    private String platform;
    private long createTime;

    public FlagEvent(boolean enabled, int key) {
        this.platform = String.valueOf(EngineState.platform);
        this.enabled = enabled;
        this.key = key;
        this.deviceId = String.valueOf(EngineState.appId);
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JSONObject obj) throws JSONException {
        obj.put(StringResolver.resolve(""), this.deviceId);
        obj.put(StringResolver.resolve(""), this.platform);

        // shared across all flag events, so every report carries all flags seen so far
        counters.put("" + key, enabled? 1 : 0);
        // The shared object itself is stored, not a copy, so JSON built earlier still reflects
        // later counter changes until it is turned into text.
        obj.put(StringResolver.resolve(""), counters);
        obj.put(StringResolver.resolve(""), this.createTime);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
