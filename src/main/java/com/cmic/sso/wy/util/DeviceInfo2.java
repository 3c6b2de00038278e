/*
 * Reads device and connection facts from Android system services and Build fields. getNetworkType
 * classifies the active connection as 0, 1, 2 or 3; for Wi-Fi it also asks NetworkChecker about a
 * capability and then calls isMobileDataEnabled, which needs a non-empty IMSI from ConfigManager
 * and a true result from a ConnectivityManager method invoked by reflection. The other methods are
 * independent lookups with no shared state.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.lang.reflect.Method;

public class DeviceInfo2 {

	/**
	 * getNetworkType:(获取网络类型，区分wifi和移动网络类型).
	 * <p>移动网络:返回1
	 * <p>wifi:返回2
	 * <p>wifi且移动数据可用:返回3
	 * <p>无网络:返回0
	 * 
	 * @return 网络类型
	 */
	public static int getNetworkType(Context ctx) {
        int netType = 0;
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) ctx.getApplicationContext().getSystemService(StringResolver.resolve(""));
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            // No active network returns 0 at once; an active but unavailable network, or a type
            // other than Wi-Fi or mobile, also ends at 0.
            if (info == null) {
                return netType;
            }
            if (info.isAvailable()) {
            	int nType = info.getType();
            	switch (nType) {
				case android.net.ConnectivityManager.TYPE_WIFI:
	                Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""));
	                netType = 2;
	                boolean hasCapability = NetworkChecker.hasCapability(ctx, StringResolver.resolve(""));
	                Logger2.error(StringResolver.resolve(""), StringResolver.resolve("")+hasCapability);
	                // Wi-Fi starts at 2 and becomes 3 only when both the capability check and the
	                // mobile-data check are true.
	                if (hasCapability) {
	                	boolean isMobileDataHas = isMobileDataEnabled(ctx,connectMgr);
	                	if (isMobileDataHas) {
			                Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""));
			                netType =3;
						}
					}
	                break;
	            case android.net.ConnectivityManager.TYPE_MOBILE:
	                Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""));
	                netType = 1;
	                break;
				}
            }
        } catch (Exception e) {
        	// Any exception, such as a null ConnectivityManager being dereferenced, reports no
        	// network.
        	netType = 0;
        }

        return netType;
    }

	private static boolean isMobileDataEnabled(Context ctx,ConnectivityManager cm) {
        boolean isMobileDataHas = false;
        try {
        	String imsi = ConfigManager.getInstance(ctx).getImsi(false);
        	// Without an IMSI the reflective check is skipped and false is returned.
        	if (TextUtils.isEmpty(imsi)) {
				return false;
			}
            String methodName = StringResolver.resolve("");
            // getDeclaredMethod finds only a no-argument method declared on ConnectivityManager
            // itself; a missing method, a failed invoke or a null result (which fails when
            // unboxed) all end in the catch and return false.
            Method method = ConnectivityManager.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            isMobileDataHas = (Boolean) method.invoke(cm);
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("")+isMobileDataHas);
        } catch (Exception e) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
            e.printStackTrace();
            return false;
        }
        return isMobileDataHas;
    }

	public static String getModel(){
		return Build.MODEL;
	}

	public static boolean isTargetManufacturer() {
		String manufacturer = Build.MANUFACTURER;
		Logger2.error(StringResolver.resolve(""),manufacturer);
		return StringResolver.resolve("").equalsIgnoreCase(manufacturer);
	}

	public static boolean isHuawei() {
		return isTargetManufacturer();
	}

	public static boolean isLegacySdk(){
		int version = Build.VERSION.SDK_INT;
		// Inclusive bound: API 28 gives true, 29 gives false.
		return version <= 28; // Android P
	}

	/**
	 * @description 判断有没有SIM卡
	 * @return true If has sim
	 */
	public static boolean hasSim(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.
				getSystemService(StringResolver.resolve(""));
		// Only a state of 1, SIM_STATE_ABSENT, counts as no SIM; a null TelephonyManager or an
		// unknown or locked state counts as present.
		return null == telephonyManager || 1 != telephonyManager.getSimState();
	}

	public static String getOsVersion() {
		return StringResolver.resolve("") + Build.VERSION.RELEASE;
	}

	public static String getApnName(Context context) {
		ConnectivityManager cm =  (ConnectivityManager)context.
				getSystemService(StringResolver.resolve(""));
		NetworkInfo netInfo = null;
		if (null != cm) {
			netInfo = cm.getActiveNetworkInfo();
		}

		if (null != netInfo) {
			return netInfo.getExtraInfo();
		}
		// Empty when there is no ConnectivityManager or no active network.
		return "";
	}

	public static String getBrand() {
		return Build.BRAND;
	}

}
