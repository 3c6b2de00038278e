package com.netease.nrtc.video;

import android.content.Context;

import com.netease.nrtc.stats.DecodeStatInfo;
import com.netease.nrtc.video.control.RemoteVideoState;
import com.netease.nrtc.video.control.VideoFilter;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.render.IVideoRender;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * The remote users' video streams: one state per attached user, its render, quality, stream layer and the
 * frames that arrive for it. Decoding the streams is the engine's native part (not here): received frames
 * are counted.
 */
public class RemoteVideoController {
    private final Context context;
    private final VideoFilter videoFilter;
    private final Map<Long, RemoteVideoState> remotes = new ConcurrentHashMap<>();
    private volatile int rotation;
    private volatile boolean flipPreview;
    private volatile EglBase.Context eglContext;

    public RemoteVideoController(Context context, VideoFilter videoFilter) {
        this.context = context;
        this.videoFilter = videoFilter;
    }

    public void attachRemote(long accountId) {
        RemoteVideoState state = new RemoteVideoState(accountId);
        state.rotation = rotation;
        remotes.putIfAbsent(accountId, state);
    }

    public void removeRemote(long accountId) {
        remotes.remove(accountId);
    }

    public boolean hasRemote(long accountId) {
        return remotes.containsKey(accountId);
    }

    public RemoteVideoState getRemote(long accountId) {
        return remotes.get(accountId);
    }

    /** Attached, receiving and shown somewhere. */
    public boolean isRemoteReady(long accountId) {
        RemoteVideoState state = remotes.get(accountId);
        return state != null && state.active && state.render != null;
    }

    public void startVideo(long accountId) {
        RemoteVideoState state = remotes.get(accountId);
        if (state != null) {
            state.active = true;
        }
    }

    public void stopVideo(long accountId) {
        RemoteVideoState state = remotes.get(accountId);
        if (state != null) {
            state.active = false;
        }
    }

    public boolean startRender(long accountId, IVideoRender render, boolean overlay, int scaleMode) {
        RemoteVideoState state = remotes.get(accountId);
        if (state == null) {
            return false;
        }
        state.render = render;
        state.overlay = overlay;
        state.scaleMode = scaleMode;
        return true;
    }

    public boolean bind(long accountId, long capturerId) {
        RemoteVideoState state = remotes.get(accountId);
        if (state == null) {
            return false;
        }
        state.capturerId = capturerId;
        return true;
    }

    /** A frame of the user's stream arrived: only for an attached user whose video is on. */
    public void sendFrame(long accountId, int type, byte[] data, int length, boolean flip) {
        RemoteVideoState state = remotes.get(accountId);
        if (state == null || !state.active || data == null) {
            return;
        }
        state.decodeStat.onFrame(length);
        state.frameReceived = true;
    }

    public boolean isFrameAvailable(long accountId) {
        RemoteVideoState state = remotes.get(accountId);
        return state != null && state.frameReceived;
    }

    public DecodeStatInfo getDecodeStat(long accountId) {
        RemoteVideoState state = remotes.get(accountId);
        return state == null ? null : state.decodeStat;
    }

    /** Starts the user's counting over. */
    public void refreshRemote(long accountId) {
        RemoteVideoState state = remotes.get(accountId);
        if (state != null) {
            state.decodeStat.reset();
        }
    }

    public void refreshEncodeStatus() {
        for (RemoteVideoState state : remotes.values()) {
            state.decodeStat.reset();
        }
    }

    public void setRotation(int degrees) {
        rotation = degrees;
        for (RemoteVideoState state : remotes.values()) {
            state.rotation = degrees;
        }
    }

    public void setRotation(long accountId, int degrees) {
        RemoteVideoState state = remotes.get(accountId);
        if (state != null) {
            state.rotation = degrees;
        }
    }

    public void setFlip(long accountId, int flip) {
        RemoteVideoState state = remotes.get(accountId);
        if (state != null) {
            state.flip = flip;
        }
    }

    public void setFlipPreview(boolean flip) {
        flipPreview = flip;
    }

    public void setQuality(long accountId, int quality) {
        RemoteVideoState state = remotes.get(accountId);
        if (state != null) {
            state.quality = quality;
        }
    }

    public void setStreamType(long accountId, int streamType) {
        RemoteVideoState state = remotes.get(accountId);
        if (state != null) {
            state.streamType = streamType;
        }
    }

    public void setEglContext(EglBase.Context context) {
        eglContext = context;
    }

    public void release() {
        remotes.clear();
        eglContext = null;
    }
}
