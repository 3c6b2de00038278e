package com.netease.nrtc.monitor.statistics.snapshot.stats;

/** Audio counters of one user in a statistics period. */
public class AudioStats {
    public int sendBitrate;
    public int receiveBitrate;
    public int lossRate;
    public int volume;
}
