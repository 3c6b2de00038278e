/*
 * Wraps Android's connectivity, Wi-Fi and telephony services in static helpers that report the
 * active network's type, availability, connection state, a coarse generation code and descriptive
 * strings. getType, isAvailable and isConnected go through getActiveNetworkInfo2, which turns any
 * failure into null, so callers see no network rather than an error. getNetworkTypeCode is the
 * central classifier, and isMobileFast, getNetworkTypeString and isWifiOrMobile build on its
 * codes. Every service name is obtained through StringResolver.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.gardalix.StringResolver;

/**
 * 网络工具类
 */
public class NetworkUtils {

    private final static Uri probeUri = Uri.parse(StringResolver.resolve(""));

    public static byte state = 0;

    /**
     * Returns -1 when there is no active network or the lookup failed; otherwise it returns the
     * platform's connectivity type constant.
     */
    public static int getType(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        if (info == null) {
            return -1;
        }
        return info.getType();
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        return info != null && info.isAvailable();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        return info != null && info.isConnected();
    }

    /**
     * 判断是否有网络，如果是wifi，直接返回true，否则看移动网络类型码是否为2或3
     */
    public static boolean isWifiOrMobile(Context context) {
        if (isWifi(context)) {
            return true;
        }
        return isMobileFast(context);
    }

    /**
     * True when there is no network at all. It is also true on a mobile network with code 1 or 0,
     * because only Wi-Fi and codes 2 and 3 count as online.
     */
    public static boolean isOffline(Context context) {
        return !isWifiOrMobile(context);
    }

    /**
     * 移动网络类型码是否为2或3
     */
    public static boolean isMobileFast(Context context) {
        int networkTypeCode = getNetworkTypeCode(context);
        return (networkTypeCode == 2 || networkTypeCode == 3);
    }

    /**
     * 判断是否是WI-FI环境
     */
    public static boolean isWifi(Context context) {
        // Any exception, such as a missing service, gives false instead of propagating to the
        // caller.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(StringResolver.resolve(""));

            NetworkInfo info = connectivity.getActiveNetworkInfo();

            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取手机Mac地址
     */
    public static String getMacAddress(Context context) {
        // Expects the Wi-Fi service to be present; only a null connection info is turned into an
        // empty string.
        WifiManager wifi = (WifiManager) context.getSystemService(StringResolver.resolve(""));
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null) {
            return info.getMacAddress();
        } else {
            return "";
        }
    }

    /**
     * 获取接入点BSSID
     */
    public static String getBssid(Context context) {
        // Uses the same lookup as getMacAddress, and a null connection info likewise gives an
        // empty string.
        WifiManager wifi = (WifiManager) context.getSystemService(StringResolver.resolve(""));
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null) {
            return info.getBSSID();
        } else {
            return "";
        }
    }

    /**
     * 获取网络描述
     */
    public static String getNetworkName(Context context) {
        // For Wi-Fi it returns just the type name. For other networks it joins the type name, the
        // operator name when a telephony manager exists, and the subtype name, each followed by a
        // resolved separator. A missing service or no active network gives an empty string.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(StringResolver.resolve(""));
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                // WIFI直接给出描述
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return info.getTypeName();
                } else {
                    StringBuilder sb = new StringBuilder();
                    TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringResolver.resolve(""));
                    sb.append(info.getTypeName());
                    sb.append(StringResolver.resolve(""));
                    if (telManager != null) {
                        sb.append(telManager.getNetworkOperatorName());
                        sb.append(StringResolver.resolve(""));
                    }
                    sb.append(info.getSubtypeName());
                    sb.append(StringResolver.resolve(""));

                    return sb.toString();
                }
            }
        }
        return "";
    }

    /**
     * Follows the same branch structure as NetworkProbe.getNetworkTypeName, with every code other
     * than 1, 2, 3 and 10 sharing the last label.
     */
    public static String getNetworkTypeString(Context context) {
        int type = getNetworkTypeCode(context);
        if (type == 1) {
            return StringResolver.resolve("");
        } else if (type == 2) {
            return StringResolver.resolve("");
        } else if (type == 3) {
            return StringResolver.resolve("");
        } else if (type == 10) {
            return StringResolver.resolve("");
        } else {
            return StringResolver.resolve("");
        }
    }

    /**
     * 获取网络类型
     *
     * @return 1 2G, 2 3G, 3 4G/5G, 10 WIFI, 0 其他
     */
    public static int getNetworkTypeCode(Context context) {
        // Only the active network is considered. Mobile subtypes are grouped into codes 1 to 3,
        // and Wi-Fi gives 10. Any other connectivity type, a missing service or no active network
        // gives 0. For example, an LTE connection returns 3 and an EDGE connection returns 1.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(StringResolver.resolve(""));
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case 16: // NETWORK_TYPE_GSM
                            // 2G
                            return 1;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case 12: // NETWORK_TYPE_EVDO_B
                        case 14: // NETWORK_TYPE_EHRPD
                        case 17: // NETWORK_TYPE_TD_SCDMA
                            // 3G
                            return 2;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_NR:
                            // 4G, 5G
                            return 3;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            return 0;
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 10;
                }
            }
        }
        return 0;
    }

    /**
     * Returns null, not an empty string, when the telephony service is unavailable; otherwise it
     * returns the platform's SIM operator string.
     */
    public static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringResolver.resolve(""));
        if (telephonyManager != null) {
            return telephonyManager.getSimOperator();
        }
        return null;
    }

    /**
     * 获取当前激活的网络信息
     *
     * @param ctx 上下文
     * @return NetInfo
     */
    private static NetworkInfo getActiveNetworkInfo2(Context ctx) {
        // Any exception, including one from a null manager, becomes null, which getType,
        // isAvailable and isConnected all treat as no network.
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) ctx.getSystemService(StringResolver.resolve(""));
            return cm.getActiveNetworkInfo();
        } catch (Exception ex) {
            return null;
        }
    }

}
