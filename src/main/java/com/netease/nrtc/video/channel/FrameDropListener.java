package com.netease.nrtc.video.channel;

/** Told when a frame is dropped because the processing queue is full. */
public interface FrameDropListener {
    void onFrameDropped();
}
