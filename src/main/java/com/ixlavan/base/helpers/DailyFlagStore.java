/*
 * Two preference-backed one-shot checks stored in the same preference file. checkAndUpdateDate
 * returns true on the first call of each calendar day and records that day. consumeFlag returns
 * true only once per install, on its first call, until the stored flag is cleared.
 */
package com.ixlavan.base.helpers;

import android.content.Context;

import com.tool.tool.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.gardalix.StringResolver.resolve;

public class DailyFlagStore {
    private static final String PREF_NAME = resolve("");
    private static final String FLAG_KEY = resolve("");
    private static final String DATE_KEY = resolve("");

    // Returns true once per calendar day and remembers the day
    public static boolean checkAndUpdateDate(Context context) {
        // On the first run no date is stored, equals fails, and the method returns true.
        String savedDate = PreferenceHelper.getString(context, PREF_NAME, DATE_KEY);
        // The day string uses a resolved pattern in the default locale and time zone. A change of
        // time zone can therefore make the same moment count as a new day.
        String currentDate = new SimpleDateFormat(resolve("")).format(new Date());
        if (currentDate.equals(savedDate)) {
            return false;
        } else {
            PreferenceHelper.put(context, PREF_NAME, DATE_KEY, currentDate);
            return true;
        }
    }

    public static boolean consumeFlag(Context context) {
        // Defaults to true when absent. The first call stores false and returns true, and every
        // later call returns false.
        boolean needGet = PreferenceHelper.getBoolean(context, PREF_NAME, FLAG_KEY, true);
        if (needGet) {
            PreferenceHelper.put(context, PREF_NAME, FLAG_KEY, Boolean.valueOf(false));
            return true;
        }
        return false;
    }
}
