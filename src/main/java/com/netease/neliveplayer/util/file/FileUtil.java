package com.netease.neliveplayer.util.file;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** Total size in bytes of a file or of all files under a directory. */
    public static long getTotalSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getTotalSize(child);
            }
        }
        return size;
    }
}
