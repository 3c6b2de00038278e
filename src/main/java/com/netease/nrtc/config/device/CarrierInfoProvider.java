package com.netease.nrtc.config.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class CarrierInfoProvider {
    private CarrierInfoProvider() {
    }

    /** The SIM operator, or null without telephony. */
    public static CarrierInfo get(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        return new CarrierInfo(tm.getSimOperatorName(), tm.getSimOperator());
    }
}
