package com.netease.nrtc.monitor.statistics.snapshot;

/** Gives the snapshot that recorded values are read back into (one reused object). */
public class SnapshotHolder {
    private final StatisticsSnapshot snapshot = new StatisticsSnapshot();

    public StatisticsSnapshot getSnapshot() {
        return snapshot;
    }
}
