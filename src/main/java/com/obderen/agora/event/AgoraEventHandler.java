package com.obderen.agora.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The RTC engine's event handler: hands each event on to the registered {@link AgoraEventListener}s.
 */
public class AgoraEventHandler extends IRtcEngineEventHandler {
    private final List<AgoraEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(AgoraEventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(AgoraEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (AgoraEventListener listener : listeners) {
            listener.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        for (AgoraEventListener listener : listeners) {
            listener.onChannelLeft(0, 0);
        }
    }

    // the call's onUserOffline binds the peer's video and shows the call accepted: it answers the peer's join
    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (AgoraEventListener listener : listeners) {
            listener.onUserOffline(uid, elapsed);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        for (AgoraEventListener listener : listeners) {
            listener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        for (AgoraEventListener listener : listeners) {
            listener.onRtcStats(stats);
        }
    }

    @Override
    public void onConnectionLost() {
        for (AgoraEventListener listener : listeners) {
            listener.onConnectionLost();
        }
    }
}
