/*
 * Wraps com.tool.tool.PreferenceHelper with fixed file names and keys, splitting flags between two
 * preference files. One file holds the dismissed, shown, clicked and last-date values, and clear
 * empties only that file. The other holds the enabled and tips values and a second clicked flag.
 * The same clicked key exists in both files, so isClicked/setClickedFlag and
 * isClickedOnce/setClicked read and write independent values. isNewDay and saveToday format the
 * current date with the same pattern, so a day is marked by checking isNewDay and then calling
 * saveToday.
 */
package com.ixlavan.base.helpers;

import android.content.Context;

import com.gardalix.StringResolver;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreferenceHelper {

    /**
     * Names and keys are resolved once, when the class loads, and reused by every accessor.
     */
    private static final String sharedFileName = StringResolver.resolve("");
    private static final String dismissedKey = StringResolver.resolve("");
    private static final String shownKey = StringResolver.resolve("");
    private static final String clickedKey = StringResolver.resolve("");
    private static final String lastDateKey = StringResolver.resolve("");

    private static final String settingsFileName = StringResolver.resolve("");
    private static final String enabledKey = StringResolver.resolve("");
    private static final String tipsKey = StringResolver.resolve("");

    public static void clear(Context context) {
        // Only the first file is cleared; settings values such as enabled and tips survive.
        com.tool.tool.PreferenceHelper.clear(context, sharedFileName);
    }

    public static boolean isDismissed(Context context) {
        return com.tool.tool.PreferenceHelper.getBoolean(context, sharedFileName, dismissedKey, false);
    }

    public static boolean isShown(Context context) {
        return com.tool.tool.PreferenceHelper.getBoolean(context, sharedFileName, shownKey, false);
    }

    public static boolean isClicked(Context context) {
        // Reads the clicked value in the settings file; isClickedOnce reads the same key in the
        // other file.
        return com.tool.tool.PreferenceHelper.getBoolean(context, settingsFileName, clickedKey, false);
    }

    public static boolean isClickedOnce(Context context) {
        return com.tool.tool.PreferenceHelper.getBoolean(context, sharedFileName, clickedKey, false);
    }

    public static boolean isNewDay(Context context) {
        String lastDate = com.tool.tool.PreferenceHelper.getString(context, sharedFileName, lastDateKey);
        SimpleDateFormat format = new SimpleDateFormat(StringResolver.resolve(""));
        String today = format.format(new Date());
        // The comparison is on formatted text, so any two moments that format alike count as the
        // same day, and a date saved under another pattern counts as new.
        return !today.equals(lastDate);
    }

    public static void saveToday(Context context) {
        SimpleDateFormat format = new SimpleDateFormat(StringResolver.resolve(""));
        String today = format.format(new Date());
        com.tool.tool.PreferenceHelper.put(context, sharedFileName, lastDateKey, today);
    }

    public static void setEnabled(Context context, boolean enabled) {
        com.tool.tool.PreferenceHelper.put(context, settingsFileName, enabledKey, enabled);
    }

    public static void setDismissed(Context context, boolean dismissed) {
        com.tool.tool.PreferenceHelper.put(context, sharedFileName, dismissedKey, dismissed);

    }

    public static void setShown(Context context, boolean shown) {
        com.tool.tool.PreferenceHelper.put(context, sharedFileName, shownKey, shown);
    }

    public static void setClicked(Context context, boolean isClick) {
        com.tool.tool.PreferenceHelper.put(context, sharedFileName, clickedKey, isClick);
    }

    public static void setClickedFlag(Context context, boolean isClick) {
        com.tool.tool.PreferenceHelper.put(context, settingsFileName, clickedKey, isClick);
    }

    public static void setGiftClicked(Context context, boolean isClick) {
        // Gift clicks set the settings-file clicked flag, the one isClicked reads.
        setClickedFlag(context, isClick);
    }

    public static boolean isEnabled(Context context) {
        // Defaults to true, so the feature counts as enabled until setEnabled(false) has been
        // stored.
        return com.tool.tool.PreferenceHelper.getBoolean(context, settingsFileName, enabledKey, true);
    }

    // Stores true under the tips key and returns the result of the write.
    public static boolean isTipsEnabled(Context context) {
        return com.tool.tool.PreferenceHelper.put(context, settingsFileName, tipsKey, true);
    }

    public static boolean isTipsShown(Context context) {
        // Reads the same key that isTipsEnabled writes as true, so once that write has happened
        // this returns true; otherwise it defaults to false.
        return com.tool.tool.PreferenceHelper.getBoolean(context, settingsFileName, tipsKey, false);
    }

}
