/*
 * Bundles one session's statistics for the cycle event reporter: an optional summary and any
 * number of per-item stats, plus a timestamp and session id supplied by the caller. Items added
 * with addStats only appear if they are added before extraJson runs, since the list is read only
 * then.
 */
package com.netease.nrtc.report.rtcstats;

import com.gardalix.StringResolver;
import com.netease.nrtc.stats.RTCStats;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtcStatsEvent extends AbsEvent {
    private long sessionId;
    private RTCStats summary;
    private List<RTCStats> statsList;
    private long timestamp;

    public RtcStatsEvent(long sessionId, long timestamp, RTCStats summary){
        statsList = new ArrayList<>();
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.summary = summary;
    }

    public void addStats(RTCStats stats){
        statsList.add(stats);
    }

    @Override
    public void extraJson(JSONObject obj) throws JSONException {
        // A null summary just leaves that key out instead of failing.
        if(summary != null)
            obj.put(StringResolver.resolve(""), summary.toJson());
        JSONArray array = new JSONArray();
        for(RTCStats stats : statsList){
            // Null entries are skipped, so the array can be shorter than the number of addStats
            // calls; an empty list still writes an empty array.
            if(stats != null)
                array.put(stats.toJson());
        }
        obj.put(StringResolver.resolve(""), array);
        obj.put(StringResolver.resolve(""), timestamp);
        obj.put(StringResolver.resolve(""), sessionId);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
