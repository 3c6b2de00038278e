package com.dralalia.livemodule;

import android.app.Activity;

/**
 * Live module helpers for the main screen.
 */
public class LiveModuleUtils {

    /** A popup waits while the screen has not come to the front yet (it has no window focus). */
    public static boolean shouldDelayDialog(Activity activity) {
        return !activity.hasWindowFocus();
    }
}
