package com.efs.sdk.base.core.process.step;

import com.efs.sdk.base.core.model.CacheRecord;

/**
 * Last step of restoring a record from its cache file: marks it as persisted (state 2).
 */
public final class RecordPersister {

    public void persist(CacheRecord record) {
        if (record != null && record.payload != null) {
            record.setState(2);
        }
    }
}
