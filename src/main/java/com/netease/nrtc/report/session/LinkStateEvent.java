/*
 * Captures one link state change for a peer, with a free-form tag and an int code. The engine's
 * app id and the current time are stamped at construction, and all fields are written as flat JSON
 * for the cycle event reporter.
 */
package com.netease.nrtc.report.session;

import com.gardalix.StringResolver;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkStateEvent extends AbsEvent {
    private String peerId;
    private String tag;
    private String appId;
    private int code;
    private long createTime;

    public LinkStateEvent(String peerId, String tag, int code) {
        // The app id is read once here, so later changes to EngineState.appId don't affect an
        // event already created.
        this.appId = String.valueOf(EngineState.appId);
        this.peerId = peerId;
        this.tag = tag;
        this.code = code;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JSONObject obj) throws JSONException {
        obj.put(StringResolver.resolve(""), this.appId);
        obj.put(StringResolver.resolve(""), this.peerId);
        obj.put(StringResolver.resolve(""), this.tag);
        obj.put(StringResolver.resolve(""), this.code);
        obj.put(StringResolver.resolve(""), this.createTime);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
