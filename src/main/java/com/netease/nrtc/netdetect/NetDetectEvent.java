/*
 * Runs network detection for the entries in an RtcConfig and reports the outcome as a single
 * event. startDetect posts an event with no results at once when the config lists no detect
 * entries. Otherwise it starts detection with a NetDetectHandler, which keeps the successful
 * results. Once the handler has heard back for every entry and detect type pair, it posts one
 * NetDetectEvent on EventBus2. extraJson then writes the user, the channel, the detect list, the
 * split turn and proxy addresses and each result's JSON.
 */
package com.netease.nrtc.netdetect;

import android.content.Context;

import com.gardalix.StringResolver;
import com.netease.nrtc.EventBus2;
import com.netease.nrtc.engine.rawapi.INetDetectEngine;
import com.netease.nrtc.engine.rawapi.IRtcNetDetectHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcNetDetectResult;
import com.netease.nrtc.internal.NEMediaEngineConfig;
import com.netease.nrtc.utility.CollectionChecker;
import com.netease.yunxin.base.utils.CollectionUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报网络探测结果
 */
public class NetDetectEvent extends AbsEvent {
    private final RtcConfig rtcConfig;
    private NEMediaEngineConfig engineConfig;
    private List<RtcNetDetectResult> results;

    public static void startDetect(Context appContext, RtcConfig config, String sessionId,
                                   NEMediaEngineConfig engineConfig) {
        // A null config produces no event at all.
        if (config == null) return;
        if (CollectionChecker.isEmpty(config.detect)) {
            EventBus2.post(new NetDetectEvent(config, engineConfig, null));
        } else {
            // Detect types 0 and 1; the same set is given to the handler so it can size the number
            // of callbacks it waits for.
            Set<Integer> detectTypeSet = CollectionUtils.newHashSet(new Integer[]{0, 1});
            INetDetectEngine.startNetDetect(appContext, sessionId,
                    new NetDetectHandler(config, engineConfig, detectTypeSet),
                    new HashSet<>(config.detect), Collections.<Integer>emptySet(), detectTypeSet,
                    0,
                    1);
        }
    }

    @Override
    public void extraJson(JSONObject json) throws JSONException {
        json.put(StringResolver.resolve(""), rtcConfig.userId);
        json.put(StringResolver.resolve(""), rtcConfig.channel);
        json.put(StringResolver.resolve(""), (Object) rtcConfig.detect);
        // engineConfig must be non-null here; each address string is split on a resolved separator
        // into a set.
        json.put(StringResolver.resolve(""),
                (Object) CollectionUtils.splitToSet(engineConfig.getTurnIp(), StringResolver.resolve("")));
        json.put(StringResolver.resolve(""),
                (Object) CollectionUtils.splitToSet(engineConfig.getProxyIp(), StringResolver.resolve("")));
        // The results key is written only when at least one result exists, and null entries are
        // left out of the array.
        if (!CollectionChecker.isEmpty(results)) {
            JSONArray array = new JSONArray();
            for (RtcNetDetectResult detectResult : results) {
                if (detectResult != null) {
                    array.put(detectResult.toJsonObj());
                }
            }
            json.put(StringResolver.resolve(""), array);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Class reportClass() {
        // Sends this event through ImmediatelyEventReporter.
        return ImmediatelyEventReporter.class;
    }

    private NetDetectEvent(RtcConfig rtcConfig, NEMediaEngineConfig engineConfig,
                           List<RtcNetDetectResult> results) {
        this.rtcConfig = rtcConfig;
        this.engineConfig = engineConfig;
        this.results = results;
    }

    /**
     * Collects callbacks from one detection run, keeping results that came with code 200 and
     * counting every callback toward completion.
     */
    private static class NetDetectHandler implements IRtcNetDetectHandler {
        private List<RtcNetDetectResult> results = new ArrayList<>();
        private RtcConfig config;
        private NEMediaEngineConfig engineConfig;
        private int expectedCount;
        private int receivedCount;

        NetDetectHandler(RtcConfig config, NEMediaEngineConfig engineConfig,
                         Set<Integer> detectTypeSet) {
            this.config = config;
            this.engineConfig = engineConfig;
            // For example, three detect entries with two detect types gives six expected
            // callbacks.
            this.expectedCount = config.detect.size() * detectTypeSet.size();
        }

        @Override
        public void onDetectResult(int resCode, RtcNetDetectResult rtcResult) {
            if (resCode == 200) {
                results.add(rtcResult);
            }

            // Failed callbacks still count, so the event is posted even when every probe fails;
            // its results are then empty and extraJson omits them. Because the test is equality,
            // callbacks after the expected count never post a second event.
            if (expectedCount == ++receivedCount) {
                EventBus2.post(new NetDetectEvent(config, engineConfig, results));
            }
        }
    }
}
