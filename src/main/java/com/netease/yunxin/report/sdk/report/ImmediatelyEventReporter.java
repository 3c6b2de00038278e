package com.netease.yunxin.report.sdk.report;

import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends each event as soon as it is tracked, on its own thread. */
public class ImmediatelyEventReporter extends EventReporter {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onEvent(final AbsEventTracker tracker) {
        executor.execute(() -> send(Collections.singletonList(tracker)));
    }
}
