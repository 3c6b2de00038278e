package com.netease.nrtc.video.control;

import com.netease.nrtc.stats.DecodeStatInfo;
import com.netease.nrtc.video.render.IVideoRender;

/** What the engine keeps of one remote user's video stream. */
public class RemoteVideoState {
    public final long accountId;
    public volatile boolean active;
    public int quality;
    public int streamType;
    public int flip;
    public int rotation;
    public long capturerId;
    public IVideoRender render;
    public boolean overlay;
    public int scaleMode;
    public final DecodeStatInfo decodeStat = new DecodeStatInfo();
    public volatile boolean frameReceived;

    public RemoteVideoState(long accountId) {
        this.accountId = accountId;
    }
}
