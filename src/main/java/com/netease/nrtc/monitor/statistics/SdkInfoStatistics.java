/*
 * Writes SDK and device facts into a JSON object: a constant 2, the current wall-clock time in
 * milliseconds, the lowercased network generation name for the engine's context, the engine
 * version name and the tag given at construction.
 */
package com.netease.nrtc.monitor.statistics;

import com.gardalix.StringResolver;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.utility.network.NetworkUtils;
import com.netease.yunxin.base.utils.Checker;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInfoStatistics implements StatisticsItem {
    private final String sdkTag;

    public SdkInfoStatistics(String tag) {
        this.sdkTag = tag;
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        // A null target goes to Checker.checkNotNull instead of being skipped as in
        // CountStatistics.
        Checker.checkNotNull(json);
        json.put(StringResolver.resolve(""), 2);
        json.put(StringResolver.resolve(""), System.currentTimeMillis());
        json.put(StringResolver.resolve(""), NetworkUtils.getGenerationName(
                NetworkUtils.getNetworkType(EngineState.context)).toLowerCase());
        json.put(StringResolver.resolve(""), IRtcEngine.versionName());
        json.put(StringResolver.resolve(""), sdkTag);
    }
}
