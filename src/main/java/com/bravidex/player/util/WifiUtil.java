package com.bravidex.player.util;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import com.gardalix.StringResolver;

/** Wi-Fi state, the "playing on the mobile network" tip and the screen orientation the controller follows. */
public class WifiUtil {

    public static boolean isWifiConnected(Context context) {
        return NetworkUtil2.isWifi(context);
    }

    public static void showWifiTip(Context context) {
        Toast.makeText(context, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
