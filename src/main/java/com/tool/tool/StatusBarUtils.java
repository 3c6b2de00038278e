package com.tool.tool;

import android.content.Context;

public class StatusBarUtils {

    /** Height of the status bar in px (0 when the system does not tell). */
    public static int getStatusBarHeight(Context context) {
        return WindowUtils.getSystemDimension(context);
    }
}
