package com.efs.sdk.base.core.cache;

import com.efs.sdk.base.core.model.CacheRecord;

import java.io.File;

/**
 * Writes cached logs of one type to files and turns finished files into upload files.
 */
public interface CacheWriter {

    void writeRecord(CacheRecord record);

    boolean verify(File file, CacheRecord record);

    void scheduleFlush(String key);

    void handleFile(File file);
}
