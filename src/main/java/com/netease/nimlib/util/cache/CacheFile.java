package com.netease.nimlib.util.cache;

import com.netease.nimlib.storage.cache.CacheFileType;
import com.netease.nimlib.storage.cache.CacheManager;

public final class CacheFile {
    private CacheFile() {
    }

    /** Directory of the cache files of the type. */
    public static String getDirPath(CacheFileType type) {
        return CacheManager.getInstance().getTypeDirectory(type);
    }
}
