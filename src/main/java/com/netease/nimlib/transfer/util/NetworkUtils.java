/*
 * Static helpers for the transfer code. They classify the active connection, find a local IPv4
 * address, read a string from an HTTP response's JSON, check upload arguments, and open a file for
 * chunked reads as a SeekableFile. Failures mostly give an empty string; checkParams and openFile
 * are the only ones that throw.
 */
package com.netease.nimlib.transfer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.gardalix.StringResolver;
import com.netease.nimlib.transfer.exception.ParamException;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.transfer.model.CallbackHandler;
import com.netease.nimlib.transfer.model.HeaderProvider;
import com.netease.nimlib.transfer.model.HttpResponse2;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONException;

public class NetworkUtils {
    private static final String logTag = buildTag(NetworkUtils.class);

    /**
     * A tag is a resolved prefix followed by the class's simple name; UrlBuilder and SeekableFile
     * build their tags the same way.
     */
    public static String buildTag(Class type) {
        return StringResolver.resolve("") + type.getSimpleName();
    }

    /**
     * Only a connected active network is classified. A type name that matches the first resolved
     * name returns one label. A name that matches the second returns a fast or slow label chosen
     * by isFastMobileNetwork. Anything else, including no network, gives an empty string.
     */
    public static String getNetworkType2(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(StringResolver.resolve(""));
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // connected case
        if (networkInfo != null && networkInfo.isConnected()) {
            String name = networkInfo.getTypeName();
            if (name.equalsIgnoreCase(StringResolver.resolve(""))) {
                return StringResolver.resolve("");
            } else if (name.equalsIgnoreCase(StringResolver.resolve(""))) {
                boolean isFastMobile = isFastMobileNetwork(context);
                if (isFastMobile) {
                    return StringResolver.resolve("");
                } else {
                    return StringResolver.resolve("");
                }
            }
        }

        return "";
    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first IPv4
     * address that is not loopback, skipping IPv6. No match gives an empty string, and so does a
     * SocketException, which is also logged.
     */
    public static String getLocalIpAddress(){
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger2.error(logTag, StringResolver.resolve(""));
        }

        return "";
    }

    /**
     * EVDO, the HSPA family, UMTS, EHRPD and LTE count as fast. 1xRTT, CDMA, EDGE, GPRS and IDEN
     * count as slow, and so do unknown and any unlisted type.
     */
    public static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(StringResolver.resolve(""));

        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return false;
        }
    }

    /**
     * Returns an empty string when the response or its JSON is null, when the key is absent, or
     * when getString throws; the last case is logged as a warning.
     */
    public static String getJsonString(HttpResponse2 response, String key) {
        if (response != null && response.getJson() != null && response.getJson().has(key)) {
            try {
                return response.getJson().getString(key);
            } catch (JSONException e) {
                Logger2.warn(logTag, StringResolver.resolve(""), e);
            }
        }

        return "";
    }

    /**
     * Checks only for null. If any of the five arguments is null, or the user, bizId or token from
     * param is null, ParamException is thrown; empty strings pass.
     */
    public static void checkParams(Context context, File file, Object fileType, HeaderProvider param, CallbackHandler handler) throws ParamException {
        String user = param == null ? null : param.getUser();
        String bizId = param == null ? null : param.getBizId();
        String token = param == null ? null : param.getToken();
        if (context == null || file == null || fileType == null || param == null ||
                handler == null || user == null || bizId == null || token == null) {
            throw new ParamException(StringResolver.resolve(""));
        }
    }

    /**
     * A null file gives null. If SeekableFile fails to open the file, deletion of the file is
     * attempted before the IOException is rethrown.
     */
    public static SeekableFile openFile(Context context, File file, String displayName) throws IOException {
        if (file != null) {
            try {
                return new SeekableFile(file, displayName);
            } catch (IOException e) {
                if (file != null) {
                    file.delete();
                }

                throw e;
            }
        }

        return null;
    }
}
