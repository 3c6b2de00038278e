package com.efs.sdk.base.core.util;

import android.content.Context;

import java.io.File;

/**
 * Other SDK paths: the upload folder (the pending folder of StorageUtil), the process-lock folder,
 * and an older cache folder that the frequency limiter clears.
 */
public final class PathUtils {

    public static File getUploadDir(Context context, String appId) {
        return StorageUtil.getPendingDir(context, appId);
    }

    public static File getLockDir(Context context) {
        return new File(context.getFilesDir(), "efs" + File.separator + "lock");
    }

    public static File getCacheDir(Context context, String appId) {
        return new File(context.getCacheDir(), "efs" + File.separator + (appId == null ? "" : appId.toLowerCase()));
    }
}
