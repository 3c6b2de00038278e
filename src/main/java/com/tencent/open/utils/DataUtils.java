package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The QQ SDK's data helpers for reports: encoding, app meta-data and signature, carrier, JSON replies. */
public final class DataUtils {

    /** A reply of {@link HttpUtils#openUrl2}: its body and how long connecting and the whole request took (ms). */
    public static class HttpResult {
        public final String body;
        public final long firstCost;
        public final long totalCost;

        public HttpResult(String body, long firstCost, long totalCost) {
            this.body = body;
            this.firstCost = firstCost;
            this.totalCost = totalCost;
        }
    }

    private DataUtils() {
    }

    /** Base64 of the text, "" for none. */
    public static String encode(String value) {
        return TextUtils.isEmpty(value) ? "" : Base64.encodeToString(getBytes(value), Base64.NO_WRAP);
    }

    public static byte[] getBytes(String value) {
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    /** A meta-data value of the app's manifest, "" when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null || key == null ? null : data.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    /** A meta-data value of the app's manifest, else the app's version name. */
    public static String getAppMetaData(Context context, String key) {
        String value = getMetaData(context, key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The MD5 (hex) of the app's signing certificate, "" when it can't be read. */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context, String appId) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The reply body as JSON (an empty object for an empty body). */
    public static JSONObject getJsonObject(String body) throws JSONException {
        return new JSONObject(TextUtils.isEmpty(body) ? "{}" : body);
    }
}
