/*
 * Collects device identifiers and picks one for the app. getDeviceId3 tries each source in turn:
 * IMEI, Android ID, build serial, the value from NetworkUtils, and finally a random UUID kept in
 * SharedPreferences. It stops at the first usable value. Each getter reads platform state through
 * NimContext's context, so that context must be set before any call. The IMEI and Android ID
 * getters print and swallow exceptions and return null.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.log.core.impl.Logger2;

public class DeviceUtil
{
    public static String getUniqueId()
    {
        // Delegates to NetworkUtils.getMacAddress with the shared context; a null or empty result
        // sends getDeviceId3 on to the stored UUID.
        return NetworkUtils.getMacAddress(NimContext.getContext());
    }

    /** Hardware id of the device: the build's serial-free hardware fields hashed. */
    public static String getHardwareId()
    {
        // The six Build fields are joined with no separator and hashed as UTF-8 bytes, so the same
        // build values always give the same hash.
        return HashUtils.hash((android.os.Build.BOARD + android.os.Build.BRAND + android.os.Build.DEVICE
                + android.os.Build.HARDWARE + android.os.Build.MANUFACTURER + android.os.Build.PRODUCT)
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static String getModel()
    {
        return android.os.Build.MODEL;
    }

    public static String getOsVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getAndroidId()
    {
        String ANDROID_ID = null;
        try
        {
            // Reads a resolved key from Settings.System; the result is null when the key is absent
            // or the read throws.
            ANDROID_ID = Settings.System.getString(NimContext.getContext().getContentResolver(), StringResolver.resolve(""));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return ANDROID_ID;
    }

    public static String getImei()
    {
        // Without the resolved permission the method logs and returns null before touching
        // TelephonyManager.
        if (!PermissionChecker.hasPermission(NimContext.getContext(), StringResolver.resolve("")))
        {
            Logger2.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }

        String imei = null;
        try
        {
            // Any thrown exception, such as a failing cast or a security error, leaves imei null.
            imei = ((TelephonyManager) NimContext.getContext().getSystemService(StringResolver.resolve(""))).getDeviceId();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 获取sn
     * @return sn
     */
    public static String getSerial()
    {
        return android.os.Build.SERIAL;
    }

    /**
     * 获取设备id
     * @return 设备id
     */
    public static String getDeviceId3()
    {
        String deviceId = DeviceUtil.getImei();
        // Empty counts as missing at every step except the serial, where only null moves on.
        if (deviceId == null || deviceId.equals(""))
        {
            deviceId = DeviceUtil.getAndroidId();
            // Besides null and empty, an Android ID that lowercases to a resolved sentinel value
            // is also rejected.
            if (deviceId == null || deviceId.toLowerCase().equals(StringResolver.resolve("")) || deviceId.equals(""))
            {
                deviceId = DeviceUtil.getSerial();
                if (deviceId == null)
                {
                    deviceId = DeviceUtil.getUniqueId();
                    if (deviceId == null || deviceId.equals(""))
                    {
                        // Last resort: a random UUID persisted so that later calls return the same
                        // value.
                        deviceId = getOrCreateUuid();
                    }
                }
            }
        }

        return deviceId;
    }

    /**
     * 获取UUID，没有保存过时生成并保存
     * @return UUID
     */
    private static String getOrCreateUuid()
    {
        String uuid = null;
        try
        {
            // Both the preferences file name and the key are resolved strings; the write below
            // must use the same key as this read.
            SharedPreferences sharedPreferences = NimContext.getContext().getSharedPreferences(StringResolver.resolve(""), Context.MODE_PRIVATE);
            uuid = sharedPreferences.getString(StringResolver.resolve(""), "");
            if (uuid.equals(""))
            {
                String newUuid = java.util.UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(StringResolver.resolve(""), newUuid);
                // commit writes synchronously, so the value is on disk before it is returned.
                editor.commit();
                return newUuid;
            }
        } catch (Exception e)
        {
        }

        // Reaches here with the stored value, or with whatever was read before an exception, which
        // may be null.
        return uuid;
    }
}
