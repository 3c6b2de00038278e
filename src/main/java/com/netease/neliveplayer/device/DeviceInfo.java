/*
 * Builds a JSON text that describes the device: its model, OS release, a composite device
 * identifier, the package name, lists of decoder names for two media types, and a ROM version
 * string. getDeviceInfo drives the rest. It gathers decoder names through getVideoCodecs and
 * getAudioCodecs, which share getCodecNames, and calls getRomVersion. getRomVersion reads a
 * brand-specific system property through reflection in getSystemProperty and URL-encodes the
 * result with urlEncode. Every member is static and no state is kept; the three public
 * synchronized helpers lock on the class object.
 */
package com.netease.neliveplayer.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

    /**
     * Returns null for a null context or when a JSON put throws; otherwise it returns the
     * serialized object. Each key is produced by StringResolver.resolve at run time.
     */
    public static String getDeviceInfo(Context context) {
        if (context == null) {
            return null;
        }
        JSONObject deviceInfoObj = new JSONObject();
        // One shared empty array replaces either codec list when no matching decoder exists, so
        // both codec fields are present whenever the method returns non-null.
        JSONArray emptyArray = new JSONArray();

        try {
            deviceInfoObj.put(StringResolver.resolve(""), Build.MODEL);
            deviceInfoObj.put(StringResolver.resolve(""), Build.VERSION.RELEASE);

            String deviceIdKey = StringResolver.resolve("");
            String imei = null;
            if (context != null) {
                // The device id is read only when this permission is held by the caller or this
                // process; otherwise imei stays null and takes the resolved default below.
                String permission = StringResolver.resolve("");
                boolean granted = context != null
                        && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;

                if (granted) {
                    TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(StringResolver.resolve(""));
                    if (telephonyManager != null) {
                        try {
                            imei = telephonyManager.getDeviceId();
                        } catch (SecurityException e) {
                            // Android 10 and later refuse the device id to ordinary apps: the default below stands
                        }
                    }
                }
            }

            if (imei == null) {
                imei = StringResolver.resolve("");
            }


            // A null or empty secure-settings value is replaced by a resolved default, so the hash
            // input built below never contains null.
            String androidId = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), StringResolver.resolve(""));

            if (TextUtils.isEmpty(androidId)) {
                androidId = StringResolver.resolve("");
            }

            // An empty or null token from DigestUtil is also swapped for a resolved default before
            // hashing.
            String deviceToken = DigestUtil.getDeviceToken(context);
            if (TextUtils.isEmpty(deviceToken)) {
                deviceToken = StringResolver.resolve("");
            }

            // The identifier joins the device id (or its default), a resolved separator, and the
            // result of DigestUtil.md5 over deviceToken followed by androidId; for token "t" and
            // id "a" the hashed text is "ta".
            String deviceId = imei + StringResolver.resolve("") + DigestUtil.md5(deviceToken + androidId);
            deviceInfoObj.put(deviceIdKey, deviceId);
            deviceInfoObj.put(StringResolver.resolve(""), context.getPackageName());

            JSONArray videoCodecs = getVideoCodecs();
            if (videoCodecs != null) {
                deviceInfoObj.put(StringResolver.resolve(""), videoCodecs);
            } else {
                deviceInfoObj.put(StringResolver.resolve(""), emptyArray);
            }

            JSONArray audioCodecs = getAudioCodecs();
            if (audioCodecs != null) {
                deviceInfoObj.put(StringResolver.resolve(""), audioCodecs);
            } else {
                deviceInfoObj.put(StringResolver.resolve(""), emptyArray);
            }

            // getRomVersion can return null. JSONObject.put with a null value removes the key
            // instead of throwing, so the field is then simply absent.
            String osVersion = getRomVersion();
            deviceInfoObj.put(StringResolver.resolve(""), osVersion);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return deviceInfoObj.toString();
    }

    /**
     * Returns null for empty input or on any encoding exception. The text is first rebuilt from
     * its default-charset bytes under a resolved charset, then URL-encoded, so a space becomes
     * "+".
     */
    private static String urlEncode(String val) {
        if (TextUtils.isEmpty(val)) {
            return null;
        }

        try {
            val = new String(val.getBytes(), StringResolver.resolve(""));
            val = URLEncoder.encode(val, StringResolver.resolve(""));
        } catch (Exception e) {
            return null;
        }
        return val;
    }

    public static synchronized JSONArray getVideoCodecs() {
        return getCodecNames(StringResolver.resolve(""));
    }

    /**
     * Walks every codec that MediaCodecList reports by index, skipping encoders, and keeps
     * decoders whose supported types equal mimeType ignoring case. Names containing any of four
     * resolved substrings, or starting with a resolved prefix, are excluded. It returns null
     * rather than an empty array when nothing qualifies, and getDeviceInfo relies on that to
     * substitute its empty array.
     */
    @TargetApi(16)
    private static JSONArray getCodecNames(String mimeType) {
        JSONArray info = null;
        int idx = 0;
        int numInfos = MediaCodecList.getCodecCount();
        for (int i = 0; i < numInfos; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            if (types == null) {
                continue;
            }
            for (String type : types) {
                if (TextUtils.isEmpty(type) || !type.equalsIgnoreCase(mimeType)) {
                    continue;
                }

                // Names are appended in codec-list order with no duplicate check, so a codec
                // listing the type twice appears twice.
                String codecName = codecInfo.getName();
                if (!codecName.contains(StringResolver.resolve(""))) {
                    if (!codecName.contains(StringResolver.resolve(""))) {
                        if (!codecName.contains(StringResolver.resolve(""))) {
                            if (!codecName.contains(StringResolver.resolve(""))) {
                                if (!codecName.startsWith(StringResolver.resolve(""))) {
                                    if (info == null) {
                                        info = new JSONArray();
                                    }
                                    try {
                                        // idx is the next free slot, so put(index, value) appends;
                                        // it advances only after a successful put.
                                        info.put(idx, codecName);
                                        idx++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        return info;
    }

    public static synchronized JSONArray getAudioCodecs() {
        return getCodecNames(StringResolver.resolve(""));
    }

    /**
     * Lower-cases Build.BRAND and matches it to an index from 0 to 4; unknown brands get -1 and no
     * lookup. Index 1 uses Build.VERSION.INCREMENTAL and the others read a system property. An
     * empty result falls back to Build.DISPLAY, and the chosen text is URL-encoded, which gives
     * null if encoding fails.
     */
    public static synchronized String getRomVersion() {
        String display = Build.DISPLAY;
        String brand = Build.BRAND.toLowerCase();
        int brandIndex = -1;
        // the case values are the hash codes of the known brand names
        switch (brand.hashCode()) {
            case -1206476313:
                // The equals test stops a different brand that happens to share the same hash code
                // from being matched.
                if (brand.equals(StringResolver.resolve(""))) {
                    brandIndex = 2;
                }
                break;
            case -759499589:
                if (brand.equals(StringResolver.resolve(""))) {
                    brandIndex = 1;
                }
                break;
            case 3318203:
                if (brand.equals(StringResolver.resolve(""))) {
                    brandIndex = 0;
                }
                break;
            case 3418016:
                if (brand.equals(StringResolver.resolve(""))) {
                    brandIndex = 3;
                }
                break;
            case 3620012:
                if (brand.equals(StringResolver.resolve(""))) {
                    brandIndex = 4;
                }
                break;
            default:
                break;
        }

        String version;
        switch (brandIndex) {
            case 0:
                version = getSystemProperty(StringResolver.resolve(""));
                break;
            case 1:
                version = Build.VERSION.INCREMENTAL;
                break;
            case 2:
                version = getSystemProperty(StringResolver.resolve(""));
                break;
            case 3:
                version = getSystemProperty(StringResolver.resolve(""));
                break;
            case 4:
                version = getSystemProperty(StringResolver.resolve(""));
                break;
            default:
                version = null;
                break;
        }

        if (TextUtils.isEmpty(version)) {
            version = display;
        }
        version = urlEncode(version);
        return version;
    }


    /**
     * Returns null for an empty key. It otherwise loads a resolved class by reflection and invokes
     * its two-String method with the key and a resolved default. Any exception, such as a missing
     * class or method, is swallowed and null is returned.
     */
    private static String getSystemProperty(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        String val = null;
        try {
            Class<?> c = Class.forName(StringResolver.resolve(""));
            Method method = c.getMethod(StringResolver.resolve(""), String.class, String.class);
            val = (String) method.invoke(c, key, StringResolver.resolve(""));
        } catch (Exception e) {
        }

        return val;
    }
}
