// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.util.MzSystemUtils (the calls the handlers make).
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class MzSystemUtils {
    private MzSystemUtils() {
    }

    public static String getDeviceId(Context context) {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Broadcasts the Intent to the package, under the action when one is given. */
    public static void sendMessageFromBroadcast(Context context, android.content.Intent intent, String action, String packageName) {
        if (action != null) {
            intent.setAction(action);
        }
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }

    public static boolean isInternational() {
        return false;
    }

    public static boolean isIndiaLocal() {
        return false;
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
