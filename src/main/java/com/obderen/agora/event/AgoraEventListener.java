package com.obderen.agora.event;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * What a call screen hears of the RTC engine through {@link AgoraEventHandler}.
 */
public interface AgoraEventListener {
    void onChannelLeft(int channel_id, int uid);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onRtcError(IRtcEngineEventHandler.RtcStats stats);

    void onConnectionLost();
}
