// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.util.MinSdkChecker.
package com.meizu.cloud.pushsdk.util;

import android.os.Build;

public final class MinSdkChecker {
    private MinSdkChecker() {
    }

    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= 23;
    }
}
