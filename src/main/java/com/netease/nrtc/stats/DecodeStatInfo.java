package com.netease.nrtc.stats;

/** Frames received for one remote user since the last refresh. */
public class DecodeStatInfo {
    public int frames;
    public long bytes;

    public synchronized void onFrame(long bytes) {
        this.frames++;
        this.bytes += bytes;
    }

    public synchronized void reset() {
        frames = 0;
        bytes = 0;
    }
}
