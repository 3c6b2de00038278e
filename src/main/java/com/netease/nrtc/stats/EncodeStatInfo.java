package com.netease.nrtc.stats;

/** Frames handed to one encoded stream layer since the last refresh. */
public class EncodeStatInfo {
    public int frames;
    public long bytes;
    public int width;
    public int height;
    public int targetBitrate;

    public synchronized void onFrame(int width, int height, long bytes) {
        this.frames++;
        this.bytes += bytes;
        this.width = width;
        this.height = height;
    }

    public synchronized void reset() {
        frames = 0;
        bytes = 0;
    }
}
