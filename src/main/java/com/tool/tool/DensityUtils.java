package com.tool.tool;

import android.content.Context;

/** The dp to px conversion of {@link DeviceUtils} under the name some callers use. */
public class DensityUtils extends DeviceUtils {

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }
}
