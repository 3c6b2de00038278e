package com.netease.yunxin.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class SystemPermissionUtils {
    private SystemPermissionUtils() {
    }

    private static boolean granted(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkAudioPermission(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean checkWakeLockPermission(Context context) {
        return granted(context, Manifest.permission.WAKE_LOCK);
    }
}
