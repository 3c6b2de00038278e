package com.obderen.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import com.calvavel.agora.bean.BeautyFilterItem;
import com.obderen.agora.AgoraManager;

import java.util.HashMap;
import java.util.Map;

import beauty.kit.ui.model.BeautyOption;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;

/**
 * One call's use of the RTC engine that {@link AgoraManager} creates: joins and leaves the call's channel,
 * mutes the microphone, switches the speaker, and keeps the call's local and remote video views.
 * Without an engine (it could not be created) joining is refused and there is no channel to leave.
 */
public class RtcManager {
    private RtcEngine engine;
    private Context context;
    private boolean frontCamera = true;
    private boolean localVideoEnabled = true;
    private boolean beautyEnabled;
    private SurfaceView localView;
    private SurfaceView remoteView;
    private int remoteUid;
    private LiveTranscoding transcoding;
    private String liveStreamUrl;
    private final Map<Integer, Float> beautyStrengths = new HashMap<>();
    private BeautyFilterItem filter;
    private float filterStrength;

    public void init(Context context) {
        this.context = context;
        engine = AgoraManager.getInstance().createEngine();
    }

    /** 0 when the channel is joined; below 0 when the engine refuses (or is missing). */
    public int joinChannel(String channel, int uid) {
        if (engine == null) {
            return -7;
        }
        return engine.joinChannel(AgoraManager.getInstance().getToken(), channel, "", uid);
    }

    /** true when a joined channel is left; the engine's leave event then ends the call. */
    public boolean leaveChannel() {
        return engine != null && engine.leaveChannel() == 0;
    }

    public void setMicEnabled(boolean enabled) {
        if (engine != null) {
            engine.muteLocalAudioStream(!enabled);
        }
    }

    public void setSpeakerOn(boolean on) {
        if (engine != null) {
            engine.setEnableSpeakerphone(on);
        }
    }

    public SurfaceView createLocalView() {
        localView = new SurfaceView(context);
        return localView;
    }

    public SurfaceView createRemoteView() {
        remoteView = new SurfaceView(context);
        return remoteView;
    }

    public void setupLocalView(SurfaceView view, int uid) {
        localView = view;
    }

    public void setupLocalView(SurfaceView view) {
        localView = view;
    }

    public void setupRemoteView(SurfaceView view, int uid) {
        remoteView = view;
        remoteUid = uid;
    }

    public void startPreview() {
        localVideoEnabled = true;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setLocalVideoEnabled(boolean enabled) {
        localVideoEnabled = enabled;
    }

    public void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
    }

    public void setupTranscoding(LiveTranscoding liveTranscoding) {
        transcoding = liveTranscoding;
    }

    public void joinLiveStream(String url) {
        liveStreamUrl = url;
    }

    public void applyBeautyOption(BeautyOption option, float strength) {
        beautyStrengths.put(option.getType(), strength);
    }

    public void applyBeautyFilter(BeautyFilterItem item, float strength) {
        filter = item;
        filterStrength = strength;
    }

    public void resetBeauty() {
        beautyStrengths.clear();
        filter = null;
        filterStrength = 0;
    }
}
