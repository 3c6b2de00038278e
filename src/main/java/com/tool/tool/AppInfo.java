package com.tool.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The installed app's name, package and version, as the device report and the about page show them. */
public class AppInfo {

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** The version name. */
    public static String process(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionName : "";
    }

    /** Package, version name and version code, for the device report. */
    public static String getAppInfo(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return context.getPackageName();
        }
        return context.getPackageName() + "," + info.versionName + "," + info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
