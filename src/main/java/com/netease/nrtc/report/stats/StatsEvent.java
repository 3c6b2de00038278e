/*
 * Collects per-session call statistics through setters and writes them as one cycle event. Most
 * values arrive through those setters before extraJson runs. The start time is fixed at
 * construction. The network generation and operator are read from EngineState.context only when
 * extraJson runs. The codec lists are added only when present.
 */
package com.netease.nrtc.report.stats;

import com.gardalix.StringResolver;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.monitor.MonitorInfo;
import com.netease.nrtc.utility.CollectionChecker;
import com.netease.nrtc.utility.network.NetworkUtils;
import com.netease.yunxin.base.utils.StringUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsEvent extends AbsEvent {
    private MonitorInfo monitorInfo = new MonitorInfo();
    private String channelName;
    private String userName;
    private boolean audioEnabled;
    private boolean videoEnabled;
    private String networkType;
    private int networkMode;
    private int resultCode;
    private boolean screenShared;
    private int retryCount;
    private boolean muted;
    private boolean recording;
    private int sendCount;
    private int receiveCount;
    /**
     * Set once in the constructor and never changed by any setter, so it marks when this event was
     * created.
     */
    private long startTime;
    /**
     * The setter keeps the caller's list reference, so changes to that list before serialization
     * appear in the output.
     */
    private List<String> audioCodecs;
    private List<String> videoCodecs;

    public StatsEvent() {
        this.startTime = System.currentTimeMillis();
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setScreenShared(boolean screenShared) {
        this.screenShared = screenShared;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setReceiveCount(int count) {
        this.receiveCount = count;
    }

    @Override
    public void extraJson(JSONObject obj) throws JSONException {
        obj.put(StringResolver.resolve(""), channelName);
        obj.put(StringResolver.resolve(""), userName);
        // Audio is written as 1 or 0, while the other flags below are written as JSON booleans;
        // readers of the output must allow for both forms.
        obj.put(StringResolver.resolve(""), audioEnabled ? 1 : 0);
        obj.put(StringResolver.resolve(""), recording);
        obj.put(StringResolver.resolve(""), sendCount);
        obj.put(StringResolver.resolve(""), receiveCount);
        obj.put(StringResolver.resolve(""), videoEnabled);
        obj.put(StringResolver.resolve(""), screenShared);
        obj.put(StringResolver.resolve(""), retryCount);
        obj.put(StringResolver.resolve(""), muted);
        obj.put(StringResolver.resolve(""), networkType);
        // Zero selects the first resolved label and any other mode selects the second, so the raw
        // mode number is not sent.
        obj.put(StringResolver.resolve(""), StringResolver.resolve(networkMode == 0 ? "" : ""));
        obj.put(StringResolver.resolve(""), resultCode);
        obj.put(StringResolver.resolve(""), startTime);
        // Unlike the fields above, the network generation and operator are read at serialization
        // time, so they reflect the network when the event is written.
        obj.put(StringResolver.resolve(""), NetworkUtils.getNetworkGeneration(EngineState.context));
        String operator = NetworkUtils.getNetworkOperator(EngineState.context);
        // The operator key is added only for a non-empty value; when it is absent, the field is
        // left out rather than written as empty.
        if (StringUtils.isNotEmpty(operator)) {
            obj.put(StringResolver.resolve(""), operator);
        }
        // Each codec list becomes a JSON array only when CollectionChecker reports it non-empty;
        // otherwise its key is left out. The order of the list is kept.
        if (!CollectionChecker.isEmpty(audioCodecs)) {
            JSONArray arr = new JSONArray();
            for (String codec : audioCodecs) {
                arr.put(codec);
            }
            obj.put(StringResolver.resolve(""), arr);
        }
        if (!CollectionChecker.isEmpty(videoCodecs)) {
            JSONArray arr = new JSONArray();
            for (String codec : videoCodecs) {
                arr.put(codec);
            }
            obj.put(StringResolver.resolve(""), arr);
        }
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setNetworkMode(int networkMode) {
        this.networkMode = networkMode;
    }

    // Maps the response code: 200 -> 0, 101 -> -1, anything else -> -2.
    public void setResultCode(int i) {
        if (i == 200) {
            this.resultCode = 0;
        } else if (i == 101) {
            this.resultCode = -1;
        } else {
            // Every other input, including 0 or negative codes, becomes -2, so codes other than
            // 200 and 101 cannot be told apart after mapping.
            this.resultCode = -2;
        }
    }

    public void setAudioCodecs(List<String> audioCodecs) {
        this.audioCodecs = audioCodecs;
    }

    public void setVideoCodecs(List<String> videoCodecs) {
        this.videoCodecs = videoCodecs;
    }
}
