/*
 * Wraps one preference file behind static getters and setters, each tied to a fixed key and routed
 * through PreferenceHelper. Plain booleans and an int are read with defaults, a list of strings is
 * stored as JSON text and parsed on read, and two date checks compare the current formatted date
 * with a saved one. The three consume methods read a flag that defaults to true and then clear it,
 * so each returns true once until something writes true back.
 */
package com.obderen.agora.utils;

import android.content.Context;

import com.gardalix.StringResolver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tool.tool.PreferenceHelper;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppPrefs {
    /**
     * Every method passes both the file name and its own key, so changing a key makes that value
     * fall back to its default.
     */
    private static final String prefFileName = StringResolver.resolve("");
    private static final String configKey = StringResolver.resolve("");
    private static final String dialogShownKey = StringResolver.resolve("");
    private static final String alertShownKey = StringResolver.resolve("");
    private static final String markedKey = StringResolver.resolve("");
    private static final String enabledKey = StringResolver.resolve("");
    private static final String retryFlagKey = StringResolver.resolve("");
    private static final String dayDateKey = StringResolver.resolve("");
    private static final String weekDateKey = StringResolver.resolve("");
    private static final String stringListKey = StringResolver.resolve("");
    private static final String oneTimeFlagKey = StringResolver.resolve("");
    private static final String prefixKey = StringResolver.resolve("");
    private static final String intValueKey = StringResolver.resolve("");

    public static boolean isConfigEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, prefFileName, configKey, false);
    }

    /**
     * Returns true on the first call while the key is unset, then stores false so later calls
     * return false; the read and the write are two separate PreferenceHelper calls.
     */
    public static boolean consumeOneTimeFlag(Context context) {
        boolean value = PreferenceHelper.getBoolean(context, prefFileName, oneTimeFlagKey, true);
        if(value){
            PreferenceHelper.putValue(context, prefFileName, oneTimeFlagKey, false);
        }
        return value;
    }

    public static boolean isAlertShown(Context context) {
        return PreferenceHelper.getBoolean(context, prefFileName, alertShownKey, false);
    }

    /**
     * The first call after the formatted date string changes saves the new string and returns
     * true, and later calls with the same string return false; a call with nothing saved yet also
     * returns true. How often this fires depends on the resolved pattern.
     */
    public static boolean isNewDay(Context context) {
        String savedDate = PreferenceHelper.getString(context, prefFileName, dayDateKey);
        SimpleDateFormat format = new SimpleDateFormat(StringResolver.resolve(""));
        String date = format.format(new Date());
        if(!date.equals(savedDate)){
            PreferenceHelper.putValue(context, prefFileName, dayDateKey, date);
            return true;
        }
        return false;
    }

    public static void resetDialogShown(Context context) {
        PreferenceHelper.putValue(context, prefFileName, dialogShownKey, false);
    }

    public static boolean consumeRetryFlag(Context context) {
        boolean value = PreferenceHelper.getBoolean(context, prefFileName, retryFlagKey, true);
        if(value){
            PreferenceHelper.putValue(context, prefFileName, retryFlagKey, false);
        }
        return value;
    }

    public static boolean isEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, prefFileName, enabledKey, false);
    }

    /**
     * Parses whatever setListJson stored as a JSON array of strings, with the TypeToken keeping
     * the element type for Gson. Gson returns null for a null or empty string, so callers must
     * handle a null list, and stored text that is not such an array throws here.
     */
    public static List<String> getStringList(Context context) {
        String jsonString = PreferenceHelper.getString(context, prefFileName, stringListKey);
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {}.getType();
        List<String> list = gson.fromJson(jsonString, type);
        return list;
    }

    /**
     * Defaults to true, unlike the other booleans here, so it reports shown before anything is
     * written; resetDialogShown is the only method here that writes this key.
     */
    public static boolean isDialogShown(Context context) {
        return PreferenceHelper.getBoolean(context, prefFileName, dialogShownKey, true);
    }

    /**
     * The key is prefixKey followed by event, so each event string has its own one-shot flag;
     * isPrefixedFlagSet reads the same key with the same default without clearing it.
     */
    public static boolean consumePrefixedFlag(Context context, String event) {
        boolean value = PreferenceHelper.getBoolean(context, prefFileName, prefixKey + event, true);
        if(value){
            PreferenceHelper.putValue(context, prefFileName, prefixKey + event, false);
        }
        return value;
    }

    public static boolean isMarked(Context context) {
        return PreferenceHelper.getBoolean(context, prefFileName, markedKey, false);
    }

    /**
     * Same check as isNewDay, but against a separately saved value that is written through
     * saveWeekDate.
     */
    public static boolean isNewWeek(Context context) {
        String savedDate = PreferenceHelper.getString(context, prefFileName, weekDateKey);
        SimpleDateFormat format = new SimpleDateFormat(StringResolver.resolve(""));
        String date = format.format(new Date());
        if(!date.equals(savedDate)){
            saveWeekDate(context, date);
            return true;
        }
        return false;
    }

    public static void setConfigEnabled(Context context, boolean value) {
        PreferenceHelper.putValue(context, prefFileName, configKey, value);
    }

    public static void setAlertShown(Context context, boolean value) {
        PreferenceHelper.putValue(context, prefFileName, alertShownKey, value);
    }

    /**
     * Stores the string as given; it must be a JSON array of strings for getStringList to parse
     * it.
     */
    public static void setListJson(Context context, String joke) {
        PreferenceHelper.putValue(context, prefFileName, stringListKey, joke);
    }

    public static void setIntValue(Context context, int value) {
        PreferenceHelper.putValue(context, prefFileName, intValueKey, value);
    }

    /**
     * Passes 0 as the default for when nothing has been stored.
     */
    public static int getIntValue(Context context) {
        return PreferenceHelper.getInt(context, prefFileName, intValueKey, 0);
    }

    public static boolean isPrefixedFlagSet(Context context, String event) {
        return PreferenceHelper.getBoolean(context, prefFileName, prefixKey + event, true);
    }

    /**
     * Also called by isNewWeek, so writing a date here moves the point at which isNewWeek next
     * returns true.
     */
    public static void saveWeekDate(Context context, String date) {
        PreferenceHelper.putValue(context, prefFileName, weekDateKey, date);
    }
    public static void setEnabled(Context context, boolean value) {
        PreferenceHelper.putValue(context, prefFileName, enabledKey, value);
    }
    public static void setMarked(Context context, boolean value) {
        PreferenceHelper.putValue(context, prefFileName, markedKey, value);
    }

}
