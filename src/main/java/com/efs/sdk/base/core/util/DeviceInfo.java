package com.efs.sdk.base.core.util;

import android.os.Build;
import android.os.Process;

/**
 * Short description of the device and process, for the log.
 */
public final class DeviceInfo {

    public static String getDescription() {
        return Build.MANUFACTURER + ' ' + Build.MODEL + ' ' + Build.VERSION.SDK_INT + " pid " + Process.myPid();
    }
}
