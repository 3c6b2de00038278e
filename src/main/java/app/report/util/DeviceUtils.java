package app.report.util;

import android.os.Environment;
import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;

/** Text, digest and system-property helpers of the device fingerprint code. */
public class DeviceUtils {
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /** SHA-1 of the text as lower-case hex, "" when it cannot be computed. */
    public static String sha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /** A system property read through the hidden properties class, or the default. */
    public static String invokeStaticString(String key, String defaultValue) {
        try {
            Class<?> properties = Class.forName(StringResolver.resolve(""));
            Method get = properties.getMethod(StringResolver.resolve(""), String.class, String.class);
            String value = (String) get.invoke(null, key, defaultValue);
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
