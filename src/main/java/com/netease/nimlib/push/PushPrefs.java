/*
 * Static helpers over one SharedPreferences file, named by a fixed prefix plus the app key;
 * strings are stored Base64-encoded and decoded on read, and the IP version is stored as a plain
 * int. Loading the class empties that file, so values written before the class loaded in this
 * process are not read back. The numbered getters and setters each pass a key from StringResolver
 * to the shared encode and decode helpers.
 */
package com.netease.nimlib.push;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.push.net.lbs.IPVersion;
import com.netease.nimlib.push.net.lbs.IpVersionConfig;

public class PushPrefs {

    // Stored values are dropped every time this class is loaded
    static {
        // commit writes synchronously, so the file is already empty when the initializer returns
        // and before any getter reads it.
        SharedPreferences prefs = NimContext.getContext().getSharedPreferences(StringResolver.resolve("") + NimContext.getAppKey(), 0);
        prefs.edit().clear().commit();
    }

    public static String getSessionKey() {
        // The value comes from DeviceId, not from the preferences file.
        String key = DeviceId.getDeviceId();
        Logger2.info(StringResolver.resolve("") + key);
        return key;
    }
    /** The backup copy of the device id. */
    public static String getSavedDeviceId() {
        return getDecodedString(StringResolver.resolve(""));
    }

    public static String getPrefString1() {
        return getDecodedString(StringResolver.resolve(""));
    }

    public static String getPrefString2() {
        return getDecodedString(StringResolver.resolve(""));
    }

    public static String getPrefString3() {
        return getDecodedString(StringResolver.resolve(""));
    }

    public static String getPrefString4() {
        return getDecodedString(StringResolver.resolve(""));
    }

    public static String getPrefString5() {
        return getDecodedString(StringResolver.resolve(""));
    }

    public static String getPrefString6() {
        return getDecodedString(StringResolver.resolve(""));
    }

    public static String getPrefString7() {
        return getDecodedString(StringResolver.resolve(""));
    }

    public static String getPrefString8() {
        return getDecodedString(StringResolver.resolve(""));
    }




    public static IPVersion getIpVersion() {
        // When the key is missing, the default config's int is used, which is then mapped back
        // through IPVersion.value.
        int ipVersion = getPrefInt(StringResolver.resolve(""), IpVersionConfig.DEFAULT.getValue());
        return IPVersion.value(ipVersion);
    }


    static SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE; the name is built the same way as in the static block,
        // so this is the file that was cleared.
        SharedPreferences prefs = NimContext.getContext().getSharedPreferences(StringResolver.resolve("") + NimContext.getAppKey(), 0);
        return prefs;
    }



    public static void setPrefString1(String str) {
        putEncodedString(StringResolver.resolve(""), str);
    }

    public static void setPrefString2(String str) {
        putEncodedString(StringResolver.resolve(""), str);
    }

    public static void setPrefString3(String str) {
        putEncodedString(StringResolver.resolve(""), str);
    }

    public static void setPrefString4(String str) {
        putEncodedString(StringResolver.resolve(""), str);
    }

    public static void setPrefString5(String str) {
        putEncodedString(StringResolver.resolve(""), str);
    }

    public static void setPrefString6(String str) {
        putEncodedString(StringResolver.resolve(""), str);
    }

    // Strings are kept Base64-encoded in the preferences
    private static String getDecodedString(String key) {
        try {
            String encodedString = getPrefs().getString(key, null);
            // Both a missing and an empty value return null; a null written by putEncodedString is
            // stored as "" and so also reads back as null.
            if (TextUtils.isEmpty(encodedString)) {
                return null;
            }

            byte[] bytes = Base64.decode(encodedString, Base64.NO_WRAP);
            // Uses the platform default charset, the same one getBytes uses when writing, so the
            // round trip matches.
            return new String(bytes);
        } catch (Exception exce) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""), exce);
            // Text that is not valid Base64 is logged and gives null instead of throwing.
            return null;
        }
    }

    public static void setPrefString7(String str) {
        putEncodedString(StringResolver.resolve(""), str);
    }

    private static int getPrefInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void setIpVersion(IPVersion ipVersion) {
        if (ipVersion == null) {
            // A null version is stored as the default config value.
            ipVersion = IpVersionConfig.DEFAULT;
        }
        putInt(StringResolver.resolve(""), ipVersion.getValue());
    }

    private static void putEncodedString(String key, String value) {
        try {
            SharedPreferences.Editor editor = getPrefs().edit();
            if (null == value) {
                // null becomes "", which encodes to ""; a non-null value such as "ab" (bytes 0x61
                // 0x62) is stored as "YWI=".
                value = "";
            }
            String encodedString = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
            editor.putString(key, encodedString);
            // apply updates the in-memory map at once and writes to disk later, so getters in the
            // same process see the new value right away.
            editor.apply();
        } catch (Exception exce) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""), exce);
        }
    }

    private static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        // Stored as-is, without Base64, and read back by getPrefInt.
        editor.apply();
    }
}
