/*
 * Looks up the host application's display label and package name through PackageManager. Each
 * lookup prints and swallows any exception and returns a string from StringResolver when nothing
 * is found.
 */
package com.netease.nrtc.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.gardalix.StringResolver;

public class AppInfo {
    /**
     * Two lookups are tried in order: the label resource named by the package's applicationInfo,
     * then PackageManager's own application label. The second runs only when the first throws or
     * yields null.
     */
    public static String getAppName(Context context) {
        String str;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            str = packageInfo != null ? context.getResources().getString(packageInfo.applicationInfo.labelRes) : null;
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }
        if (str == null) {
            try {
                // getApplicationLabel returns a CharSequence. If the label is not a String, the
                // cast throws, the exception is caught, and str stays null.
                str = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (str == null) {
            return StringResolver.resolve("");
        }
        return str;
    }

    /**
     * Reads packageName back from getPackageInfo for this context's own package. A failed lookup
     * falls through to the resolver fallback.
     */
    public static String getAppPackageName(Context context) {
        String str = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                str = packageInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (str == null) {
            return StringResolver.resolve("");
        }
        return str;
    }
}
