// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.utils.Checker.
package com.huawei.hms.utils;

public final class Checker {
    private Checker() {
    }

    public static <T> T checkNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
