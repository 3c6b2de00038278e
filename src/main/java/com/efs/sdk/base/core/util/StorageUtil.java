package com.efs.sdk.base.core.util;

import android.content.Context;
import android.os.Process;

import java.io.File;

/**
 * Directories of the log cache, per app id: cache (one temp folder per process), pending (ready to upload).
 */
public final class StorageUtil {

    public static File getRootDir(Context context, String appId) {
        return new File(context.getFilesDir(), "efs" + File.separator + (appId == null ? "" : appId.toLowerCase()));
    }

    public static File getCacheDir(Context context, String appId) {
        return new File(getRootDir(context, appId), "cache");
    }

    public static File getTempDir(Context context, String appId) {
        File dir = new File(getCacheDir(context, appId), currentProcessDirName());
        dir.mkdirs();
        return dir;
    }

    public static File getPendingDir(Context context, String appId) {
        File dir = new File(getRootDir(context, appId), "pending");
        dir.mkdirs();
        return dir;
    }

    static String currentProcessDirName() {
        return String.valueOf(Process.myPid());
    }
}
