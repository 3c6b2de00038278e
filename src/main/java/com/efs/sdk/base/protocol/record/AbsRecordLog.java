package com.efs.sdk.base.protocol.record;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics record: a type, a name and its key/value fields.
 */
public abstract class AbsRecordLog {
    protected final String logType;
    protected final String name;
    protected final Map<String, Object> data = new LinkedHashMap<>();

    protected AbsRecordLog(String logType, String name) {
        this.logType = logType;
        this.name = name;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Map<String, Object> getData() {
        return data;
    }
}
