package com.netease.nim.uikit.common.util.string;

/**
 * Text helpers.
 */
public class StringUtil {
    /** A 0..1 fraction as a whole percentage, such as "42%". */
    public static String getPercentString(float percent) {
        return Math.round(percent * 100) + "%";
    }
}
