package com.netease.nrtc.video.capture;

import com.netease.nrtc.sdk.video.VideoFrame;

import java.io.IOException;

/** Reads video frames one after another from a source. */
public interface FrameReader {
    VideoFrame getNextFrame() throws IOException;

    void close();
}
