// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.utils.Util (the device checks the push code makes).
package com.huawei.hms.utils;

import android.os.Build;

public final class Util {
    private Util() {
    }

    public static boolean isEMUI() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isChinaROM() {
        return "CN".equalsIgnoreCase(java.util.Locale.getDefault().getCountry());
    }
}
