/*
 * Gathers device identifiers and display and network details as strings for reporting, caching
 * several results in static fields so later calls skip the system lookups. The telephony and
 * settings getters cache only a non-empty value, so an empty answer is looked up again on the next
 * call. They return an empty string on a null context or any exception. getDeviceSummary joins
 * several of these, plus build and NetworkUtil2 data, into one ampersand-separated string that is
 * built once.
 */
package com.tencent.open.report;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.gardalix.StringResolver;
import com.tencent.open.log.SLog;

import java.util.Locale;

public class DeviceInfo {

  static String imei;
  static String simSerialNumber;
  static String androidId;
  private static String screenSize;
  private static String deviceSummary;

  public static String getApn(Context context) {
    return NetworkUtil2.getApnName(context);
  }

  public static String getMacAddress() {
    String mac_address = "";

    try {
      // The Context comes from e.a(); if there is none, the MAC is returned as an empty string.
      Context context = com.tencent.open.utils.e.a();
      if (context == null) {
        return mac_address;
      }
      WifiManager wifi_manager =
          (WifiManager) context.getSystemService(StringResolver.resolve(""));
      if (wifi_manager == null) {
        return mac_address;
      }
      WifiInfo wifi_info = wifi_manager.getConnectionInfo();
      if (wifi_info == null) {
        return mac_address;
      }

      mac_address = wifi_info.getMacAddress();

    } catch (SecurityException e) {
      SLog.e(StringResolver.resolve(""),
          StringResolver.resolve(""), e);
    }
    return mac_address;
  }

  public static String getLanguage2() {
    String language = Locale.getDefault().getLanguage();
    return language;
  }

  public static String getSimSerialNumber2(Context context) {
    // The value is cached only once it is non-empty; a null or empty value from an earlier call
    // triggers a fresh lookup.
    if (simSerialNumber != null && simSerialNumber.length() > 0) {
      return simSerialNumber;
    }
    if (context == null) {
      return "";
    }
    try {
      TelephonyManager telephonyManager =
          (TelephonyManager) context.getSystemService(StringResolver.resolve(""));
      simSerialNumber = telephonyManager.getSimSerialNumber();
    } catch (Exception e) {
      return "";
    }

    return simSerialNumber;
  }

  public static String getAndroidId(Context context) {
    if (androidId != null && androidId.length() > 0) {
      return androidId;
    }
    if (context == null) {
      return "";
    }
    try {
      androidId = Settings.Secure.getString(context.getContentResolver(),
          StringResolver.resolve(""));
    } catch (Exception e) {
      return "";
    }

    return androidId;
  }

  public static String getDeviceSummary(Context ctx) {
    try {
      // Built once and then reused; a failure leaves the field null, so this call returns null and
      // the next call retries.
      if (deviceSummary == null) {
        WindowManager wm = (WindowManager) ctx
            .getSystemService(StringResolver.resolve(""));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Calls getImei, which also fills the imei cache.
        String summaryHead =
            StringResolver.resolve("")
            + DeviceInfo.getImei(ctx) + '&'

            + StringResolver.resolve("")

            + android.os.Build.MODEL + '&'

            + StringResolver.resolve("") + Build.VERSION.RELEASE + '&'

            + StringResolver.resolve("") + Build.VERSION.SDK_INT + '&';

        String apnName = NetworkUtil2.getApnName(ctx);

        // A null APN becomes empty, the external storage field reads 1 when its state equals the
        // resolved value and 0 otherwise, and the screen appears as width*height, e.g. 1080*1920.
        deviceSummary = summaryHead

            + StringResolver.resolve("") + (apnName == null ? "" : apnName) + '&'

            + StringResolver.resolve("") + (Environment.getExternalStorageState().equals(StringResolver.resolve(""))
            ? 1
            : 0) + '&' + StringResolver.resolve("")

            + dm.widthPixels + '*' + dm.heightPixels + '&'

            + StringResolver.resolve("") + Build.MANUFACTURER + StringResolver.resolve("") +
            StringResolver.resolve("") + NetworkUtil2.getActiveTypeName(ctx);

      }
    } catch (Exception e) {
      return null;
    }
    return deviceSummary;
  }

  public static String getImei(Context context) {
    if (imei != null && imei.length() > 0) {
      return imei;
    }
    if (context == null) {
      return "";
    }
    try {
      TelephonyManager telephonyManager =
          (TelephonyManager) context.getSystemService(StringResolver.resolve(""));
      imei = telephonyManager.getDeviceId();
    } catch (Exception e) {
      return "";
    }

    return imei;
  }

  public static String getScreenSize(Context context) {
    if (!TextUtils.isEmpty(screenSize)) {
      return screenSize;
    }

    if (context == null) {
      return "";
    }

    // Set to empty first so that a missing WindowManager returns empty; since isEmpty treats that
    // as uncached, the next call tries again.
    screenSize = "";

    WindowManager wm = (WindowManager) context
        .getSystemService(StringResolver.resolve(""));
    if (wm != null) {
      int widthPixels = wm.getDefaultDisplay().getWidth();
      int heightPixels = wm.getDefaultDisplay().getHeight();
      // For a 720 by 1280 display this gives 720, then the resolved separator, then 1280.
      screenSize = widthPixels + StringResolver.resolve("")
          + heightPixels;
    }

    return screenSize;
  }
}
