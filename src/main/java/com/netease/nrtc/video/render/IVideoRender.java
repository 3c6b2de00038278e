package com.netease.nrtc.video.render;

import com.netease.nrtc.sdk.video.VideoFrame;

/** A view that shows a stream's frames; a frame is valid during the call only. */
public interface IVideoRender {
    void onFrame(VideoFrame frame, boolean mirror, int scaleMode);
}
