package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's own statistics: file and request counters, limit hits per key, HTTP results.
 * Records go to the reporter when one is set.
 */
public final class StatManager {

    public interface Reporter {
        void send(AbsRecordLog log);
    }

    public static final class Counter {
        public final AtomicInteger successCount = new AtomicInteger();
        public final AtomicInteger created = new AtomicInteger();
        public final AtomicInteger closed = new AtomicInteger();
        public final AtomicInteger dropped = new AtomicInteger();
        public final AtomicInteger expired = new AtomicInteger();

        public void fileCreated() {
            created.incrementAndGet();
        }

        public void fileClosed() {
            closed.incrementAndGet();
        }

        public void fileDropped() {
            dropped.incrementAndGet();
        }

        public void fileExpired() {
            expired.incrementAndGet();
        }
    }

    public final Counter counter = new Counter();
    public volatile Reporter reporter;
    public final GlobalEnvStruct env;
    private final Map<String, Map<String, AtomicInteger>> limitHits = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> httpResults = new ConcurrentHashMap<>();

    private StatManager() {
        this.env = ControllerCenter.getGlobalEnvStruct();
    }

    public static final class StatManagerBuilder {
        private static final StatManager INSTANCE = new StatManager();

        public static StatManager getInstance() {
            return INSTANCE;
        }
    }

    /** A log of the given key was held back by the upload limits. */
    public void report(String appId, String key) {
        Map<String, AtomicInteger> hits = limitHits.get(appId);
        if (hits == null) {
            limitHits.putIfAbsent(appId, new ConcurrentHashMap<>());
            hits = limitHits.get(appId);
        }
        hits.putIfAbsent(key, new AtomicInteger());
        hits.get(key).incrementAndGet();
    }

    /** Sends the limit hits gathered for the app id and starts counting anew. */
    public void flush(String appId) {
        Map<String, AtomicInteger> hits = limitHits.remove(appId);
        Reporter r = reporter;
        if (hits == null || r == null || env == null || !env.isEnableWaStat()) {
            return;
        }
        WaRecordLog log = new WaRecordLog("stat", "limit", env.source);
        for (Map.Entry<String, AtomicInteger> e : hits.entrySet()) {
            log.put(e.getKey(), e.getValue().get());
        }
        r.send(log);
    }

    public void recordHttpResult(String httpCode, String bizCode, String url) {
        String key = httpCode + '/' + bizCode;
        httpResults.putIfAbsent(key, new AtomicInteger());
        httpResults.get(key).incrementAndGet();
    }
}
