package com.netease.nimlib.storage.cache;

import java.io.File;

/** Kinds of SDK cache files, each in its own directory under the cache root. */
public enum CacheFileType {
    LOG("log");

    private final String dir;

    CacheFileType(String dir) {
        this.dir = dir;
    }

    /** Directory of the type relative to the cache root, with separators on both sides. */
    public String getPath() {
        return File.separator + dir + File.separator;
    }
}
