// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.support.api.push.appintent.PackageUtils.
package com.huawei.hms.support.api.push.appintent;

import android.content.Context;

public final class PackageUtils {
    private PackageUtils() {
    }

    /** Whether the app is the HMS Core app itself (it never is here). */
    public static boolean isOwnPackage(Context context) {
        return false;
    }

    public static boolean isOwnPackageName(Context context) {
        return false;
    }
}
