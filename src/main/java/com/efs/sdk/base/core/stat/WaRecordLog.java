package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.protocol.record.AbsRecordLog;

/**
 * A statistics record of the SDK itself, tagged with its source.
 */
public final class WaRecordLog extends AbsRecordLog {
    public final String source;

    public WaRecordLog(String logType, String name, String source) {
        super(logType, name);
        this.source = source;
        put("src", source);
    }
}
