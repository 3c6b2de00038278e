package com.cmic.sso.wy.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the app holds a permission (the SDK reads the SIM and network state only with it). */
public final class NetworkChecker {

    private NetworkChecker() {
    }

    public static boolean hasPermission(Context context, String permission) {
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasCapability(Context context, String permission) {
        return hasPermission(context, permission);
    }
}
