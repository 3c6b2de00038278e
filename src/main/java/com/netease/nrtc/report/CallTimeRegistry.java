package com.netease.nrtc.report;

import java.util.HashMap;
import java.util.Map;

/** When the call id of each peer was created (ms), for link events. */
public final class CallTimeRegistry {

    private static final CallTimeRegistry instance = new CallTimeRegistry();
    private final Map<Long, Long> createTimes = new HashMap<>();

    private CallTimeRegistry() {
    }

    public static CallTimeRegistry getInstance() {
        return instance;
    }

    public synchronized void setCreateTime(long uid, long time) {
        createTimes.put(uid, time);
    }

    /** 0 when unknown. */
    public synchronized long getCreateTime(long uid) {
        Long t = createTimes.get(uid);
        return t == null ? 0 : t;
    }
}
