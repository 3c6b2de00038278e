package com.netease.nrtc.monitor.statistics.snapshot.stats;

/** Network counters of one user in a statistics period. */
public class NetworkStats {
    public int rtt;
    public int lossRate;
    public long txBytes;
    public long rxBytes;
}
