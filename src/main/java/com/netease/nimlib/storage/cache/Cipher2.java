package com.netease.nimlib.storage.cache;

/** Paths of SDK cache files, by type. */
public final class Cipher2 {
    private Cipher2() {
    }

    public static String getDir(CacheFileType type) {
        return CacheManager.getInstance().getTypeDirectory(type);
    }

    /** Path of an existing file of the type, or "" if there is none. */
    public static String getPath(String name, CacheFileType type) {
        return CacheManager.getInstance().findExistingFile(name, type);
    }

    /** Path for a new file of the type. */
    public static String newPath(String name, CacheFileType type) {
        return CacheManager.getInstance().getFilePath(name, type);
    }
}
