package com.netease.yunxin.report.sdk.report;

import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Collects events and sends those of all trackers together once per cycle. */
public class CycleEventReporter extends EventReporter {

    public static final long CYCLE_MS = 60 * 1000L;

    private final Set<AbsEventTracker> pending = new LinkedHashSet<>();
    private ScheduledExecutorService scheduler;

    @Override
    public synchronized void onEvent(AbsEventTracker tracker) {
        pending.add(tracker);
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleWithFixedDelay(this::flush, CYCLE_MS, CYCLE_MS, TimeUnit.MILLISECONDS);
        }
    }

    /** Sends what the trackers hold now. */
    public int flush() {
        ArrayList<AbsEventTracker> trackers;
        synchronized (this) {
            trackers = new ArrayList<>(pending);
            pending.clear();
        }
        return send(trackers);
    }
}
