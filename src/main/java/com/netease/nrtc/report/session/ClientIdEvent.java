/*
 * Records a session id and a client tag as a cycle event, together with the string form of
 * EngineState.userId and the creation time. All four values are fixed in the constructor, and
 * extraJson only copies them into the JSON object.
 */
package com.netease.nrtc.report.session;

import com.gardalix.StringResolver;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientIdEvent extends AbsEvent {
    private String engineVersion;
    private String sessionId;
    private String clientTag;
    private long createTime;

    public ClientIdEvent(long sid, String tag) {
        // The numeric id is kept as text, so it is written as a JSON string rather than a number.
        this.sessionId = String.valueOf(sid);
        this.clientTag = tag;
        this.engineVersion = String.valueOf(EngineState.userId);
        // The time is taken when the event is built, not when it is serialized, so a delay in
        // sending does not change it.
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JSONObject obj) throws JSONException {
        obj.put(StringResolver.resolve(""), engineVersion);
        obj.put(StringResolver.resolve(""), sessionId);
        obj.put(StringResolver.resolve(""), clientTag);
        obj.put(StringResolver.resolve(""), createTime);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
