package com.ta.utdid2.a.a;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

/** UTDID phone identifiers: IMEI and IMSI, or a random number in their place when the phone does not give them. */
public class e {

    public static String a(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception ignored) {
        }
        return TextUtils.isEmpty(imei) ? randomNumber() : imei;
    }

    public static String c(Context context) {
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imsi = tm.getSubscriberId();
            }
        } catch (Exception ignored) {
        }
        return TextUtils.isEmpty(imsi) ? randomNumber() : imsi;
    }

    private static String randomNumber() {
        return System.currentTimeMillis() / 1000 + String.valueOf(Math.abs(new Random().nextInt()));
    }
}
