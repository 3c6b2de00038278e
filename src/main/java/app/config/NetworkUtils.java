/*
 * Turns the device's active connection into a label string. getNetworkType checks for a null
 * context and for a resolved permission, then asks ConnectivityManager for the active network. It
 * returns a resolved label for Wi-Fi or for a connection type of 16. For mobile data it returns
 * the result of getNetworkSubtype, which groups TelephonyManager subtype constants. Disconnected,
 * unpermitted or unlisted connection types return an empty string, and nothing is cached between
 * calls.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.gardalix.StringResolver;
import app.log.ErrorLogger;

public class NetworkUtils {

    /* 根据移动网络子类型归类网络制式
    **/

    private static String getNetworkSubtype(
            int networkType, String subTypeName) {
        String networkUtSubtype = "";
        // The switch tests the numeric subtype first, so the name is only checked for types
        // outside the three listed groups; for example, NETWORK_TYPE_HSPAP lands in the second
        // group, and NETWORK_TYPE_LTE alone makes up the third.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkUtSubtype = StringResolver.resolve("");
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkUtSubtype = StringResolver.resolve("");
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkUtSubtype = StringResolver.resolve("");
                break;
            default:
                // 名称匹配时与 UMTS 等类型返回相同结果，否则直接返回子类型名称
                if (subTypeName.equalsIgnoreCase(StringResolver.resolve(""))
                        || subTypeName.equalsIgnoreCase(StringResolver.resolve(""))
                        || subTypeName.equalsIgnoreCase(StringResolver.resolve(""))) {
                    networkUtSubtype = StringResolver.resolve("");
                } else {
                    // Unlisted subtypes pass through as the raw name that NetworkInfo reports, so
                    // the result is not limited to the resolved labels.
                    networkUtSubtype = subTypeName;
                }
                break;
        }
        return networkUtSubtype;
    }

    /**
     * 获取当前的网络类型
     */
    public static String getNetworkType(Context context) {

        String result = "";
        // A null context is logged and gives an empty string.
        if(context == null){
            ErrorLogger.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return  "";
        }

        // 判断是否有所需权限
        if (context.getPackageManager().checkPermission(StringResolver.resolve(""),
                context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            // If this package has not been granted the resolved permission, the lookup stops and
            // an empty string is returned.
            ErrorLogger.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }

        // 获取网络连接信息
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                StringResolver.resolve(""));
        if (null != connectivityManager) {
            // 检查当前网络类型
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not connected, leaves the result empty.
            if (networkInfo == null || !networkInfo.isConnected()) {
                return result;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                result = StringResolver.resolve("");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subTypeName = networkInfo.getSubtypeName();
                ErrorLogger.debug(StringResolver.resolve(""), StringResolver.resolve("") + subTypeName);
                // Mobile connections pass both the subtype code and its name, so the mapper can
                // fall back on the name.
                result = getNetworkSubtype(networkInfo.getSubtype(), subTypeName);
            } else if (networkInfo.getType() == 16) {
                // A connection type of 16 gets its own resolved label and is logged at error
                // level; any other type leaves the result empty.
                result = StringResolver.resolve("");
                ErrorLogger.error(StringResolver.resolve(""), StringResolver.resolve("") + result);
            }
        }
        return result;
    }

}
