/*
 * Collects event counters, timestamps and other values in a static string map, then turns them
 * into one report sent through com.cmic.sso.wy.report.LogReporter. Callers seed counters with
 * initCounters, bump them with recordEvent or set values with putValue, and then call report.
 * report reads the map together with AuthConfig settings and device data. Because the map is
 * static, its values persist across reports until they are overwritten.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.AuthConfig;
import com.cmic.sso.wy.payload.AuthInfo;
import com.cmic.sso.wy.report.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

public class LogReporter {
    /**
     * Stores every value as a string, counters included; getOrFallback lets report treat absent
     * and null entries the same way.
     */
    private static DefaultMap<String, String> sEvents = new DefaultMap<>();

    /**
     * Resets six entries to "0", which report treats the same as an absent entry for its AuthInfo
     * fields.
     */
    public static void initCounters() {
        String defaultCount = String.valueOf(0);
        sEvents.put(StringResolver.resolve(""), defaultCount);
        sEvents.put(StringResolver.resolve(""), defaultCount);
        sEvents.put(StringResolver.resolve(""), defaultCount);
        sEvents.put(StringResolver.resolve(""), defaultCount);
        sEvents.put(StringResolver.resolve(""), defaultCount);
        sEvents.put(StringResolver.resolve(""), defaultCount);
    }

    /**
     * A missing or empty value counts from 0, so "2" becomes "3", and the time of the bump is kept
     * under the key plus a resolved suffix. A non-numeric value throws NumberFormatException,
     * which is caught, and both entries stay unchanged.
     */
    public static void recordEvent(String key) {
        try {
            String value = sEvents.get(key);
            int count = 0;
            if (!TextUtils.isEmpty(value)) {
                count = Integer.parseInt(value);
            }

            count++;
            sEvents.put(key, String.valueOf(count));
            sEvents.put(key + StringResolver.resolve(""), DateUtils.getCurrentTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putValue(String key, String value) {
        sEvents.put(key, value);
    }

    /**
     * Does nothing when the SDK config is disabled. Any exception while building or sending,
     * including one from a null SDK config, is printed and swallowed.
     */
    public static void report(Context context, AuthConfig config) {
        com.cmic.sso.wy.settings.SdkConfig sc = config.getSdkConfig();
        try {
            if (sc.isDisabled()) {
                return;
            }
            AuthInfo info = new AuthInfo();
            String defCount = String.valueOf(0);
            // Each of these five fields is copied only when its entry differs from "0"; an entry
            // that is absent, null or still "0" becomes null.
            info.setAccessToken(!sEvents.getOrFallback(StringResolver.resolve(""), defCount).equals(defCount)
                    ? sEvents.get(StringResolver.resolve("")) : null);
            info.setPhoneNumber(!sEvents.getOrFallback(StringResolver.resolve(""), defCount).equals(defCount)
                    ? sEvents.get(StringResolver.resolve("")) : null);
            info.setTimestampMs(!sEvents.getOrFallback(StringResolver.resolve(""), defCount).equals(defCount)
                    ? sEvents.get(StringResolver.resolve("")) : null);
            info.setOperatorCode(!sEvents.getOrFallback(StringResolver.resolve(""), defCount).equals(defCount)
                    ? sEvents.get(StringResolver.resolve("")) : null);
            info.setNonce(!sEvents.getOrFallback(StringResolver.resolve(""), defCount).equals(defCount)
                    ? sEvents.get(StringResolver.resolve("")) : null);
            // Unlike the fields above, this one keeps "0" as its value when nothing was recorded.
            info.setSignature(sEvents.getOrFallback(StringResolver.resolve(""), defCount));
            JSONObject extra = info.toJson();

            RequestParams rp = new RequestParams();
            rp.setMcc(config.getString(StringResolver.resolve(""), ""));
            rp.setAppId(config.getString(StringResolver.resolve("")));
            rp.setMcc(config.getString(StringResolver.resolve("")));
            rp.setSign(DeviceInfo.getSign(context));
            rp.setTimestamp(DeviceInfo.getTimestamp(context));
            rp.setImsi(StringResolver.resolve(""));
            rp.setVersion(StringResolver.resolve(""));
            rp.setToken(config.getString(StringResolver.resolve("")));
            // Prefers the first entry and falls back to the second when the first is empty or
            // absent; the device ID below follows the same pattern.
            String deviceModel = sEvents.getOrFallback(StringResolver.resolve(""), "");
            rp.setClientType(TextUtils.isEmpty(deviceModel)
                    ? sEvents.getOrFallback(StringResolver.resolve(""), "") : deviceModel);
            String deviceId = sEvents.getOrFallback(StringResolver.resolve(""), "");
            rp.setDeviceId(TextUtils.isEmpty(deviceId)
                    ? sEvents.getOrFallback(StringResolver.resolve(""), "") : deviceId);
            rp.setOs(StringResolver.resolve(""));
            rp.setPkg(config.getString(StringResolver.resolve(""), ""));
            // A config value of 0, or no value, makes the SDK version field carry the network type
            // instead.
            if (config.getInt(StringResolver.resolve(""), 0) == 0) {
                rp.setSdkVersion("" + DeviceInfo2.getNetworkType(context));
            } else {
                rp.setSdkVersion("" + config.getInt(StringResolver.resolve(""), 0));
            }
            rp.setBrand(config.getString(StringResolver.resolve("")));
            rp.setChannel(DeviceInfo2.getBrand());
            rp.setManufacturer(DeviceInfo2.getModel());
            rp.setScreen(DeviceInfo2.getOsVersion());
            rp.setIp(config.getString(StringResolver.resolve("")));
            boolean scrip = config.getBoolean(StringResolver.resolve(""), false);
            String authType = StringResolver.resolve("");
            // The auth type and the operator each pick one of two resolved strings from a boolean:
            // the config flag here, network connectivity below.
            authType = (scrip ? StringResolver.resolve("") : authType);
            rp.setAuthType(authType);
            rp.setExtra(extra);
            boolean netType = NetworkChecker2.isConnected();
            String operation = StringResolver.resolve("");
            operation = (netType ? StringResolver.resolve("") : operation);
            rp.setOperator(operation);
            rp.setAppName(config.getString(StringResolver.resolve(""), StringResolver.resolve("")));
            // Elapsed milliseconds since a config time; with no stored time, the default 0 yields
            // the current epoch milliseconds.
            rp.setImei(System.currentTimeMillis()
                    - config.getLong(StringResolver.resolve(""), 0L) + "");
            // Goes through DebugLog, so nothing is printed unless logging is enabled.
            DebugLog.error(StringResolver.resolve(""), StringResolver.resolve("") + rp.toJson());
            // Fully qualified because this class shares its simple name with the sender.
            new com.cmic.sso.wy.report.LogReporter().report(context, rp.toJson(), config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HashMap.getOrDefault returns null for a key mapped to null, but getOrFallback returns the
     * fallback in that case as well.
     */
    private static class DefaultMap<K, V> extends HashMap<K, V> {
        public V getOrFallback(Object key, V value) {
            if (containsKey(key) && get(key) != null) {
                return get(key);
            }
            return value;
        }
    }
}
