package com.efs.sdk.base.core.util;

import android.content.Context;

public final class PackageUtil {

    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Throwable th) {
            return "";
        }
    }
}
