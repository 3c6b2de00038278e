package com.brisavia.messagecenter.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values the message centre keeps between runs.
 */
public class CacheHelper {

    private static final String PREFS = "msgcenter_cache";
    private static final String KEY_GIFT_BANNER_TITLE = "gift_banner_title";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Title of the gift-panel banner the user closed last. */
    public static String getGiftBannerTitle(Context context) {
        return prefs(context).getString(KEY_GIFT_BANNER_TITLE, "");
    }

    public static void setGiftBannerTitle(Context context, String title) {
        prefs(context).edit().putString(KEY_GIFT_BANNER_TITLE, title).apply();
    }
}
