package com.netease.nimlib.job;

import java.util.HashMap;
import java.util.Map;

/** Jobs that run while an account is signed in, kept per tag (the account's key). */
public final class JobManager {

    private static final JobManager instance = new JobManager();

    private final Map<String, Boolean> scheduled = new HashMap<>();

    public static JobManager getInstance() {
        return instance;
    }

    public synchronized void schedule(String tag) {
        if (tag != null) {
            scheduled.put(tag, Boolean.TRUE);
        }
    }

    public synchronized void cancel(String tag) {
        if (tag != null) {
            scheduled.remove(tag);
        }
    }

    public synchronized boolean isScheduled(String tag) {
        return tag != null && scheduled.containsKey(tag);
    }
}
