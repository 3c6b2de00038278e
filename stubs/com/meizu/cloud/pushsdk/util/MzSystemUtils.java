// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.util.MzSystemUtils (the calls the handlers make).
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class MzSystemUtils {
    private MzSystemUtils() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
