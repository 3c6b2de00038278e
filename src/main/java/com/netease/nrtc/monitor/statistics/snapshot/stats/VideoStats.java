package com.netease.nrtc.monitor.statistics.snapshot.stats;

/** Video counters of one user in a statistics period. */
public class VideoStats {
    public int width;
    public int height;
    public int frameRate;
    public int sendBitrate;
    public int receiveBitrate;
}
