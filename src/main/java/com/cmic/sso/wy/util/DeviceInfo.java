package com.cmic.sso.wy.util;

import android.content.Context;

/** The SIM values of a statistics report under the names that report uses: its IMSI and its operator. */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getSign(Context context) {
        return SimInfo.getImsi(context);
    }

    public static String getTimestamp(Context context) {
        return SimInfo.getSimOperator(context);
    }
}
