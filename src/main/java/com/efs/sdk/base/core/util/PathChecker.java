package com.efs.sdk.base.core.util;

/**
 * A folder of the cache dir that the cleaner leaves alone: the one this process writes into.
 */
public final class PathChecker {

    public static boolean isReserved(String dirName) {
        return StorageUtil.currentProcessDirName().equals(dirName);
    }
}
