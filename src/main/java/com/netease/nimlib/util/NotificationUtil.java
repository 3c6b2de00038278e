package com.netease.nimlib.util;

import android.content.Context;
import android.os.Build;

public final class NotificationUtil {
    private NotificationUtil() {
    }

    /** Notification channels exist from Android 8 and are used when the app targets it too. */
    public static boolean isNotificationChannelSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
    }
}
