/*
 * Stores today's formatted date under two separate keys in one preferences file and reports
 * whether each stored stamp differs from today. It also holds one free-form string in the same
 * file. saveTodayStampAlt pairs with isFirstStampStale through lastDateKey, and saveTodayStamp
 * pairs with isSecondStampStale through todayKey. A check therefore turns false only after its
 * matching save on the same day.
 */
package com.gardalix.core.bootstrap;

import android.annotation.SuppressLint;
import android.content.Context;

import com.gardalix.StringResolver;
import com.tool.tool.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按天记录日期的工具：
 * 保存当天日期，并判断保存的日期是否为今天。
 */
public class DailyStamp {

    /**
     * 用于保存数据的 SharedPreferences 文件名
     */
    private static final String lastCheckedKey = StringResolver.resolve("");

    /**
     * 日期 key，由 saveTodayStamp 写入
     */
    private static final String todayKey = StringResolver.resolve("");

    /**
     * 日期 key，由 saveTodayStampAlt 写入
     */
    private static final String lastDateKey = StringResolver.resolve("");

    /**
     * 自定义字符串值的 key
     */
    private static final String valueKey = StringResolver.resolve("");


    /* ──────────────────────────────────────── 对外方法 ──────────────────────────────────────── */

    /**
     * 判断 lastDateKey 中保存的日期是否不是今天。
     *
     * @return true=保存的日期不是今天；false=保存的日期是今天
     */
    public static boolean isFirstStampStale(Context context) {
        String lastData = PreferenceHelper.getString(context, lastCheckedKey, lastDateKey);
        // Each call builds its own formatter in the default locale, so no formatter instance is
        // shared between callers.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat(StringResolver.resolve(""));
        // The comparison is plain string equality on formatted text, so a stamp counts as today
        // only when both sides were formatted with the same pattern. A stamp read back as null can
        // never be equal, so it reports stale.
        return !sdf.format(new Date()).equals(lastData);
    }

    /**
     * 判断 todayKey 中保存的日期是否不是今天。
     *
     * @return true=保存的日期不是今天；false=保存的日期是今天
     */
    public static boolean isSecondStampStale(Context context) {
        String lastData = PreferenceHelper.getString(context, lastCheckedKey, todayKey);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat(StringResolver.resolve(""));
        return !sdf.format(new Date()).equals(lastData);
    }

    /**
     * 把当前日期写入 todayKey。
     */
    public static void saveTodayStamp(Context context) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat(StringResolver.resolve(""));
        String currentDate = sdf.format(new Date());
        PreferenceHelper.put(context, lastCheckedKey, todayKey, currentDate);
    }

    /**
     * 把当前日期写入 lastDateKey。
     */
    public static void saveTodayStampAlt(Context context) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat(StringResolver.resolve(""));
        String currentDate = sdf.format(new Date());
        PreferenceHelper.put(context, lastCheckedKey, lastDateKey, currentDate);
    }

    /* ---------- 以下是与「自定义值」相关的辅助方法 ---------- */

    /**
     * 保存自定义字符串。
     */
    public static void saveValue(Context context, String value) {
        PreferenceHelper.put(context, lastCheckedKey, valueKey, value);
    }

    /**
     * 读取自定义字符串。
     */
    public static String loadValue(Context context) {
        return PreferenceHelper.getString(context, lastCheckedKey, valueKey);
    }

    /**
     * 按文件名清除保存的数据。
     */
    public static void clearValue(Context context) {
        // The whole file is cleared, so both date stamps go along with the custom value, not only
        // valueKey.
        PreferenceHelper.clear(context, lastCheckedKey);
    }
}
