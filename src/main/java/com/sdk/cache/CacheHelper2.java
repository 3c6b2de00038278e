/*
 * Stores server replies in preferences and reads them back, keyed by request id, URL and the
 * device's current IPv4 address. writeCachedResponse saves the raw reply under that key.
 * readCachedResponse reads it back, splits it into a head and a tail, parses the head through
 * ResponseParser, and returns nothing unless an expiry time stored in the parsed JSON is still in
 * the future. Both paths do nothing when SDKManager.useCache() is false or no key can be built, so
 * a device without a non-loopback IPv4 address never uses the cache.
 */
package com.sdk.cache;

import android.content.Context;

import com.gardalix.StringResolver;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.config.SdkFlags;
import com.sdk.constants.CacheConstants;
import com.sdk.response.ResponseParser;
import com.sdk.prefs.PrefsStore;
import com.sdk.util.CheckUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONObject;

public class CacheHelper2 {
    public static final String logTag = CacheHelper2.class.getSimpleName();
    /** Separates a cached reply from its trace id. */
    public static final String separator = "\n";
    public static final String TAG = StringResolver.resolve("");
    public static Boolean debugEnabled = SdkFlags.debugEnabled;

    /**
     * Returns the parsed JSON, serialized again with the tail appended after a resolved separator.
     * It returns null on any failure, including a missing tail, unparsable JSON or an expired
     * entry.
     */
    public static String readCachedResponse(final Context context, final int requestId, final String url) {
        String dataObj = null;
        try {
            if (!SDKManager.useCache()) return null;

            String cacheKey = buildCacheKey(requestId, url);
            if (!CheckUtils.isNotEmpty(cacheKey)) return null;

            String cached = PrefsStore.getString(context, cacheKey);
            if (!CheckUtils.isNotEmpty(cached)) return null;

            String tail = getTail(cached);
            String parsed = ResponseParser.parseResponse(getHead(cached));

            // Starts as expired so that an exception while reading the expiry counts as a miss. A
            // missing field also reads as 0 through optLong, which is before the current time, so
            // it expires too.
            boolean expired = true;
            try {
                expired = new JSONObject(parsed).optLong(StringResolver.resolve("")) < System.currentTimeMillis();
            } catch (Exception ex) {
                CheckUtils.logWarning(ResponseParser.tag, StringResolver.resolve("") + ex, ResponseParser.debugEnabled);
            }

            if (expired) {
                CheckUtils.logInfo(TAG, StringResolver.resolve(""), debugEnabled);
                return null;
            }

            CheckUtils.logInfo(TAG, StringResolver.resolve(""), debugEnabled);
            JSONObject dataJson = new JSONObject(parsed);
            // Only request id 1 has one field stripped from the returned JSON; replies for other
            // ids keep it.
            if (requestId == 1) dataJson.remove(StringResolver.resolve(""));
            dataObj = dataJson.toString();
            dataObj = dataObj + StringResolver.resolve("") + tail;
        } catch (Exception e) {
            return null;
        }
        return dataObj;
    }

    public static String getTail(String rawData) {
        // String.split treats the resolved separator as a regular expression. When the cached text
        // holds no match, index 1 does not exist and this throws; readCachedResponse catches that
        // and returns null.
        return rawData.split(StringResolver.resolve(""))[1];
    }

    public static String getHead(String rawData) {
        return rawData.split(StringResolver.resolve(""))[0];
    }

    public static void writeCachedResponse(final Context context, final int requestId, final String response, final String url) {
        if (!SDKManager.useCache()) return;

        if (CheckUtils.isNotEmpty(response)) {
            String cacheKey = buildCacheKey(requestId, url);
            if (!CheckUtils.isNotEmpty(cacheKey)) return;
            // Overwrites any earlier reply under the same key. No expiry is added here, so the
            // reply itself must carry the time that readCachedResponse checks.
            PrefsStore.putString(context, cacheKey, response);
        }
    }

    // The key includes the first non-loopback IPv4 address of the device.
    public static String buildCacheKey(final int requestId, final String str) {
        String prefix = CacheConstants.keyPrefix;
        String ip = null;

        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            // The labelled break leaves both loops at the first match, so the order in which
            // interfaces are listed decides which address goes into the key.
            search:
            while (ifaces.hasMoreElements()) {
                NetworkInterface iface = ifaces.nextElement();
                Enumeration<InetAddress> addrs = iface.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        ip = addr.getHostAddress();
                        break search;
                    }
                }
            }
        } catch (SocketException ex) {
            ip = null;
        }

        String result = null;
        if (CheckUtils.isNotEmpty(ip)) {
            result = (StringResolver.resolve("") + requestId + str + ip);
        }
        return result;
    }
}
