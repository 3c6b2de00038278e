package com.efs.sdk.net.data;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Timing records of the app's requests, one per request id (or URL), made on first use.
 */
public final class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private final ConcurrentHashMap<String, NetRecord> records = new ConcurrentHashMap<>();

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public NetRecord getRecord(String id) {
        NetRecord record = records.get(id);
        if (record == null) {
            NetRecord created = new NetRecord();
            created.url = id;
            created.startTime = System.currentTimeMillis();
            record = records.putIfAbsent(id, created);
            if (record == null) {
                record = created;
            }
        }
        return record;
    }
}
