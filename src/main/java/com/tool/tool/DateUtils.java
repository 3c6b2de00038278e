/*
 * Turns a millisecond timestamp into display text relative to today. formatRelativeTime places the
 * time against today's, yesterday's and the previous day's midnights. For older times it asks
 * isSameWeek whether to show getWeekdayName or a date pattern, and for today's times it can hand
 * off to formatDayPeriod. Each call builds fresh Calendar and SimpleDateFormat objects from the
 * default time zone and locale, so calls share no state.
 */
package com.tool.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 * 提供日期格式化、比较等功能
 */
public class DateUtils {

    /**
     * 格式化相对时间
     * 根据时间距离现在的远近，使用不同格式显示
     * @param date 要格式化的时间（毫秒）
     * @param useHourMinute 是否只返回简短形式（今天的时间返回时段文本，否则只返回日期部分）
     * @return 格式化后的时间字符串
     */
    public static String formatRelativeTime(long date, boolean useHourMinute) {
        Date dateV = new Date(date);
        Date now = new Date();
        Date cutoffTime;
        Date beforeTime;
        Date beforeBeforeTime;
        String formatDate;
        Calendar cutoff = Calendar.getInstance();
        //今天: 00:00
        cutoff.set(Calendar.HOUR_OF_DAY, 0);
        cutoff.set(Calendar.MINUTE, 0);
        cutoff.set(Calendar.SECOND, 0);
        cutoff.set(Calendar.MILLISECOND, 0);
        cutoffTime = cutoff.getTime();
        //昨天: 昨天 00:00
        beforeTime = new Date(cutoffTime.getTime() - 86400000);
        //前天: 前天 00:00
        beforeBeforeTime = new Date(beforeTime.getTime() - 86400000);

        // Boundaries are tested from newest to oldest. A time at or after today's midnight,
        // including a future one, takes the outer else, one in [M−24h, M) takes the middle else,
        // and one in [M−48h, M−24h) takes the inner else.
        if (dateV.before(cutoffTime)) {//今天以前
            if (dateV.before(beforeTime)) {//昨天以前
                if (dateV.before(beforeBeforeTime)) {//前天以前
                    // Only times before the day-before-yesterday midnight get here: a time in the
                    // current calendar week shows its weekday name, and any other shows the
                    // resolved date pattern.
                    if (isSameWeek(dateV, now)) {
                        formatDate = getWeekdayName(dateV);
                    } else {
                        formatDate = new SimpleDateFormat(com.gardalix.StringResolver.resolve(""),
                                Locale.getDefault()).format(dateV);
                    }
                } else {
                    formatDate = com.gardalix.StringResolver.resolve("");
                }
            } else {
                formatDate = com.gardalix.StringResolver.resolve("");
            }
        } else {
            formatDate = com.gardalix.StringResolver.resolve("");
        }

        String formatTime = new SimpleDateFormat(com.gardalix.StringResolver.resolve(""),
                Locale.getDefault()).format(dateV);
        // With useHourMinute, a time from today becomes period text and an older one shows only
        // its day text; without it, the day text and the clock text are joined by one space.
        if (useHourMinute) {
            if (!dateV.before(cutoffTime)) {
                formatTime = formatDayPeriod(dateV);
            } else {
                formatTime = formatDate;
            }
        } else {
            formatTime = formatDate + " " + formatTime;
        }
        return formatTime;
    }

    /**
     * 格式化时间段
     * 根据时间所属的时段返回不同格式的文本
     * @param dateV 日期对象
     * @return 时段文本
     */
    public static String formatDayPeriod (Date dateV) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateV);
        SimpleDateFormat timeFormat = new SimpleDateFormat(com.gardalix.StringResolver.resolve(""), 
                Locale.getDefault());
        SimpleDateFormat timeFormat2 = new SimpleDateFormat(com.gardalix.StringResolver.resolve(""), 
                Locale.getDefault());

        //0:00:00 -- 4:59:59
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String formatTime = "";
        // HOUR_OF_DAY is always 0 to 23 and the four ranges cover it without gaps, so one branch
        // always replaces the initial value; 13:20 has hour 13 and takes the third branch. Hours
        // before noon use the first pattern and later hours the second.
        if (hour >= 0 && hour < 5) {
            formatTime = com.gardalix.StringResolver.resolve("") + timeFormat.format(dateV);
        } else if (hour >= 5 && hour < 12) {//5:00:00 -- 11:59:59
            formatTime = com.gardalix.StringResolver.resolve("") + timeFormat.format(dateV);
        } else if (hour >= 12 && hour < 18) {//12:00:00 -- 17:59:59
            formatTime = com.gardalix.StringResolver.resolve("") + timeFormat2.format(dateV);
        } else if (hour >= 18 && hour < 24) {//18:00:00 -- 23:59:59
            formatTime = com.gardalix.StringResolver.resolve("") + timeFormat2.format(dateV);
        }
        return formatTime;
    }

    /**
     * 把日期格式化为星期几
     * @param date 日期对象
     * @return 星期名称
     */
    public static String getWeekdayName(Date date) {
        String[] weekdays = {
                com.gardalix.StringResolver.resolve(""),
                com.gardalix.StringResolver.resolve(""),
                com.gardalix.StringResolver.resolve(""),
                com.gardalix.StringResolver.resolve(""),
                com.gardalix.StringResolver.resolve(""),
                com.gardalix.StringResolver.resolve(""),
                com.gardalix.StringResolver.resolve("")
        };

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so index 0 is Sunday's entry; a
        // Wednesday (4) reads weekdays[3].
        int week = c.get(Calendar.DAY_OF_WEEK);
        return weekdays[week - 1];
    }

    /**
     * 检查两个日期是否在同一周内
     * 考虑了跨年的情况
     * @param dateV 第一个日期
     * @param dateV2 第二个日期
     * @return 如果两个日期在同一周返回true，否则false
     */
    public static boolean isSameWeek(Date dateV, Date dateV2) {
        Calendar c = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c.setTime(dateV);
        c2.setTime(dateV2);

        // Week numbers follow the default locale's first day of the week and minimal days in the
        // first week. yearDiff is the first year minus the second, and any gap beyond one year
        // returns false.
        int yearDiff = c.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
        if (0 == yearDiff) {//同一年
            int week1 = c.get(Calendar.WEEK_OF_YEAR);
            int week2 = c2.get(Calendar.WEEK_OF_YEAR);
            if (week1 == week2) {
                return true;
            }
        } else if (1 == yearDiff) {
            //c 比 c2 晚一年
            if (11 == c2.get(Calendar.MONTH)) { //12月
                int week1 = c.get(Calendar.WEEK_OF_YEAR);
                int week2 = c2.get(Calendar.WEEK_OF_YEAR);
                if (week1 == week2) {
                    return true;
                }
            }
        } else if (-1 == yearDiff) {
            //c 比 c2 早一年
            if (11 == c.get(Calendar.MONTH)) { //12月
                int week1 = c.get(Calendar.WEEK_OF_YEAR);
                int week2 = c2.get(Calendar.WEEK_OF_YEAR);
                if (week1 == week2) {
                    return true;
                }
            }
        }
        return false;
    }
}
