// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.service.util.ValueUtils: null-safe reads.
package com.huawei.updatesdk.service.util;

public final class ValueUtils {
    private ValueUtils() {
    }

    public static Integer get(Integer value) {
        return value == null ? Integer.valueOf(0) : value;
    }

    public static String get(String value) {
        return value == null ? "" : value;
    }
}
