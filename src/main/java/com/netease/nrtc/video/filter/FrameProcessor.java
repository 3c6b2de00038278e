package com.netease.nrtc.video.filter;

import com.netease.nrtc.sdk.video.VideoFrame;

/** One step of the frame filter chain: takes a frame and gives the frame for the next step. */
public abstract class FrameProcessor {

    abstract VideoFrame process(FrameContext context, VideoFrame frame);

    abstract void release();
}
