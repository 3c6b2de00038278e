/*
 * Reports a single int value with the engine's app id, platform and creation time, all captured as
 * the event is built. The app id and platform are converted to strings at that point, and
 * everything is written as flat JSON fields for the cycle event reporter.
 */
package com.netease.nrtc.report.status;

import com.gardalix.StringResolver;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueEvent extends AbsEvent {
    private String appId;
    private String platform;
    private int value;
    private long createTime;

    /**
     * Values are captured once here and extraJson only reads them, so repeated serialization gives
     * identical output.
     */
    public ValueEvent(int value) {
        this.appId = String.valueOf(EngineState.appId);
        this.platform = String.valueOf(EngineState.platform);
        this.value = value;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JSONObject obj) throws JSONException {
        obj.put(StringResolver.resolve(""), this.appId);
        obj.put(StringResolver.resolve(""), this.platform);
        obj.put(StringResolver.resolve(""), this.value);
        obj.put(StringResolver.resolve(""), this.createTime);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
