package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;

/**
 * Screen density conversions.
 */
public class ScreenUtil {
    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
