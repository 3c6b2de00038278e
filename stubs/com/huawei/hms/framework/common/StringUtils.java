// Stand-in for HMS network-common/network-grs (Huawei's repository, not Maven Central): com.huawei.hms.framework.common.StringUtils.
package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

public final class StringUtils {
    private StringUtils() {
    }

    public static String byte2Str(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    /** Keeps the first and last characters, masks the middle. */
    public static String anonymizeMessage(String message) {
        if (message == null || message.length() < 3) {
            return message;
        }
        StringBuilder masked = new StringBuilder().append(message.charAt(0));
        for (int i = 1; i < message.length() - 1; i++) {
            masked.append('*');
        }
        return masked.append(message.charAt(message.length() - 1)).toString();
    }
}
