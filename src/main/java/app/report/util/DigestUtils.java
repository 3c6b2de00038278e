package app.report.util;

import java.util.Map;

/** Blank checks, comparison and map lookup of the device-risk code (the blank checks are DeviceUtils'). */
public final class DigestUtils extends DeviceUtils {
    private DigestUtils() {
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String getOrDefault(Map<String, String> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        String value = map.get(key);
        return value == null ? defaultValue : value;
    }
}
