/*
 * Records a peer link event of a given type between a peer and a user id, and measures how long
 * after the call's registered creation time it happened. The constructor looks up that time in
 * CallTimeRegistry by uid, and the fields are then written as flat JSON for the cycle event
 * reporter.
 */
package com.netease.nrtc.report.session;

import com.gardalix.StringResolver;
import com.netease.nrtc.report.CallTimeRegistry;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class PeerLinkEvent extends AbsEvent {
    private String peerId;
    private String uid;
    private String appId;
    private long createTime;
    private int type;
    private long delayMillis;

    public PeerLinkEvent(long peerId, long uid, int type) {
        // Stays -1 when the registry returns zero or a negative time, so -1 marks an unknown
        // delay.
        this.delayMillis = -1;
        this.appId = String.valueOf(EngineState.appId);
        this.peerId = String.valueOf(peerId);
        this.uid = String.valueOf(uid);
        this.type = type;
        this.createTime = System.currentTimeMillis();
        long createCallIdTime = CallTimeRegistry.getInstance().getCreateTime(uid);
        // Example: a call registered at 1000 ms and an event built at 1350 ms give a delayMillis
        // of about 350.
        if (createCallIdTime > 0){
            this.delayMillis = System.currentTimeMillis() - createCallIdTime;
        }
    }

    @Override
    public void extraJson(JSONObject obj) throws JSONException {
        obj.put(StringResolver.resolve(""), this.appId);
        obj.put(StringResolver.resolve(""), this.peerId);
        obj.put(StringResolver.resolve(""), this.uid);
        obj.put(StringResolver.resolve(""), this.type);
        obj.put(StringResolver.resolve(""), this.createTime);
        obj.put(StringResolver.resolve(""), this.delayMillis);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }


}
