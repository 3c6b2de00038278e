package com.netease.nrtc.video.control;

import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;

/** The app's video filter (beauty, effects) that the engine runs on each local frame. */
public interface VideoFilter {

    /** Works on the frame's bytes in place; true when it changed them. */
    boolean apply(com.netease.nrtc.sdk.common.VideoFrame frame, boolean externalMirror);

    /** Works on the frame on the current GL context; puts its output (and a mirrored copy) in out. */
    boolean apply(VideoFrame frame, VideoFrame[] out, VideoFilterParameter parameter);
}
