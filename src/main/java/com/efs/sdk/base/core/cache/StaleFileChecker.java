/*
 * A file filter for cache files. A file whose name does not parse is deleted and accepted. A file
 * whose key matches a resolved key, or which FrequencyLimiter allows for its key and byte length,
 * is rejected. Any other file is accepted.
 */
package com.efs.sdk.base.core.cache;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.upload.FrequencyLimiter;
import com.efs.sdk.base.core.model.CacheRecord;
import com.efs.sdk.base.core.util.FileUtil;

import java.io.File;

public final class StaleFileChecker implements FileFilter2 {
    @Override
    public final boolean accept(File file) {
        CacheRecord parseRecord = FileUtil.parseRecord(file.getName());
        if (parseRecord == null) {
            CacheManager.SingletonHolder.getInstance();
            CacheManager.removeFile(file);
            return true;
        }
        String resolve = StringResolver.resolve("");
        if (resolve.equals(parseRecord.header.key) || FrequencyLimiter.getInstance().allow(parseRecord.header.key, file.length())) {
            return false;
        }
        return true;
    }
}
