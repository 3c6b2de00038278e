package com.efs.sdk.base.core.cache;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.CacheRecord;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.StorageUtil;

import java.io.File;

/**
 * Writer of type 2: each record goes straight into its own upload file.
 */
final class RawCacheWriter implements CacheWriter {

    @Override
    public void writeRecord(CacheRecord record) {
        if (record.payload == null || record.payload.length == 0) {
            return;
        }
        File dir = StorageUtil.getPendingDir(ControllerCenter.getGlobalEnvStruct().mAppContext,
                ControllerCenter.getGlobalEnvStruct().getAppid());
        FileUtil.writeBytes(new File(dir, FileUtil.buildFileName(record)), record.payload);
    }

    @Override
    public boolean verify(File file, CacheRecord record) {
        if (!record.isValid() || !file.exists()) {
            return false;
        }
        record.file = file;
        record.prepare();
        record.setState(1);
        return true;
    }

    @Override
    public void scheduleFlush(String key) {
    }

    @Override
    public void handleFile(File file) {
        // the file is already an upload file
    }
}
