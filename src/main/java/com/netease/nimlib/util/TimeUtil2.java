/*
 * Time and date formatting helpers that mostly produce display strings from millisecond timestamps
 * in the default locale and time zone. formatRelativeTime picks a label by comparing a timestamp
 * with local midnight boundaries. For older dates it falls back to isSameWeek and getWeekdayName,
 * and for today it uses formatTimeOfDay. formatDuration builds clock-style strings through
 * padTwoDigits. A new SimpleDateFormat is built on each call, so no formatter state is shared.
 */
package com.netease.nimlib.util;

import com.gardalix.StringResolver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil2
{
	/**
	 * Returns the current time in milliseconds.
	 * System.currentTimeMillis();
	 */
	public static long currentTimeMillis()
	{
		return System.currentTimeMillis();
	}


	/**
	 * 获取当前时间
	 */
	public static String getNowString()
	{
		SimpleDateFormat format = new SimpleDateFormat(StringResolver.resolve(""), Locale.getDefault());
		String result = format.format(new Date());
		return result;
	}

	public static String formatTime(long timestamp)
	{
		// Uses a fixed resolved pattern; formatTimeWithPattern does the formatting.
		String dateFormat = StringResolver.resolve("");
		return formatTimeWithPattern(timestamp, dateFormat);
	}

	public static String formatTimeWithPattern(long timestamp, String dateFormat)
	{
		Date date = new Date(timestamp);
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
		String result = sdf.format(date);
		return result;
	}

	/**
	 * @param date not null
	 * @return 星期名称
	 */
	public static String getWeekdayName(Date date)
	{
		// Calendar's DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the seven names must
		// be ordered starting with Sunday; day-1 maps Sunday to index 0.
		String[] weekdays = {StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve("")};

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		return weekdays[day-1];
	}

	/**
	 * @param timestamp 时间戳
	 * @param simple 为true时只返回日期描述，今天的时间返回时段和时间；否则在日期描述后附加详细时间
	 * @return 相对于今天的时间描述
	 */
	public static String formatRelativeTime(long timestamp, boolean simple)
	{
		Date tgt = new Date(timestamp);
		Date now = new Date();
		Calendar date = Calendar.getInstance();
		// Truncating the current time to local midnight gives the start of today; yesterday and
		// the day before are then found by subtracting 86,400,000 ms each.
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);

		Date today = date.getTime();
		Date yesterday = new Date(today.getTime() - (24 * 60 * 60 * 1000));
		Date beforeYsty = new Date(yesterday.getTime() - (24 * 60 * 60 * 1000));

		String timeDesc;
		// Buckets, from newest: at or after midnight today (future times included), yesterday, the
		// day before, earlier in the same week as now (weekday name), and anything older (date
		// pattern).
		if(tgt.before(today))
		{
			if(tgt.before(yesterday))
			{
				if(tgt.before(beforeYsty))
				{
					if (isSameWeek(tgt, now))
					{
						timeDesc = getWeekdayName(tgt);
					} else
					{
						timeDesc = new SimpleDateFormat(StringResolver.resolve(""), Locale.getDefault()).format(tgt);
					}
				}else
				{
					timeDesc = StringResolver.resolve("");
				}
			}else
			{
				timeDesc = StringResolver.resolve("");
			}
		}else
		{
			timeDesc = StringResolver.resolve("");
		}

		// The detail time is formatted for every bucket but used only when simple is false.
		String detailTime = new SimpleDateFormat(StringResolver.resolve(""), Locale.getDefault()).format(tgt);
		if(simple)
		{
			// In simple mode only today's times replace the label with a time-of-day string; other
			// days return the label alone.
			if(!tgt.before(today))
			{
				timeDesc = formatTimeOfDay(tgt);
				detailTime = timeDesc;
			}
			return timeDesc;
		}else
		{
			// Non-simple output is the label, a space, then the detail time.
			detailTime = timeDesc + " " + detailTime;
			return detailTime;
		}
	}

	/**
	 * @param milliseconds 毫秒数
	 * @return seconds
	 */
	public static long toSeconds(long milliseconds)
	{
		// Divides as a float, then rounds half up: 1500 ms gives 1.5 and then 2, while 1499 ms
		// gives 1.
		BigDecimal bd = new BigDecimal((float) milliseconds / 1000);
		bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		return bd.intValue();
	}

	/**
	 * 0到9之间的数字加上前缀，其他数字直接转为字符串
	 */
	public static String padTwoDigits(int dd)
	{
		String result;
		// Only 0 through 9 get the resolved prefix, so 7 becomes the prefix plus 7, while 12 and
		// any negative number are printed as is.
		if(0 <= dd && dd < 10)
		{
			result = StringResolver.resolve("") + Integer.toString(dd);
		}else
		{
			result = dd + "";
		}
		return result;
	}

	/**
	 * 按小时所在的时段加上前缀后格式化时间
	 */
	public static String formatTimeOfDay(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		SimpleDateFormat amFormat = new SimpleDateFormat(StringResolver.resolve(""), Locale.getDefault());
		SimpleDateFormat pmFormat = new SimpleDateFormat(StringResolver.resolve(""), Locale.getDefault());
		String result = "";
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		// Four hour ranges, 0-4, 5-11, 12-17 and 18-23, each get their own resolved prefix; the
		// first two use the am pattern and the last two the pm pattern. Hour 14, for example,
		// takes the third prefix with the pm pattern.
		if(0 <= hours && hours < 5)
		{
			result = StringResolver.resolve("") + amFormat.format(date);
		}else if(5 <= hours && hours < 12)
		{
			result = StringResolver.resolve("") + amFormat.format(date);
		}else if(12 <= hours && hours < 18)
		{
			result = StringResolver.resolve("") + pmFormat.format(date);
		}else if(18 <= hours && hours < 24)
		{
			result = StringResolver.resolve("") + pmFormat.format(date);
		}
		return result;
	}

	/**
	 * @param date  	some day
	 * @param date2 	some day
	 * @return 			true是同一个周, 否则false
	 */
	public static boolean isSameWeek(Date date, Date date2)
	{
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(date);
		c2.setTime(date2);
		int year1 = c1.get(Calendar.YEAR);
		int year2 = c2.get(Calendar.YEAR);
		// In the same year, the week numbers alone decide.
		if(0 == year1 - year2)
		{
			int week1 = c1.get(Calendar.WEEK_OF_YEAR);
			int week2 = c2.get(Calendar.WEEK_OF_YEAR);
			if(week1 == week2)
			{
				return true;
			}
			return false;
		}
		else if(1 == year1 - year2)
		{
			// Here date is one year after date2. They can share a week only when date2 falls in
			// December and Calendar gives both the same week number, as happens when the last days
			// of December are counted as week 1 of the next year.
			int week1 = 0;
			if(Calendar.DECEMBER == c2.get(Calendar.MONTH))
			{
				week1 = c1.get(Calendar.WEEK_OF_YEAR);
				int week2 = c2.get(Calendar.WEEK_OF_YEAR);
				if(week1 == week2)
				{
					return true;
				}
			}
			return false;
		}
		else if(-1 == year1 - year2)
		{
			// Mirror case with date one year before date2, so date must be the one in December.
			if(Calendar.DECEMBER == c1.get(Calendar.MONTH))
			{
				int week1 = c1.get(Calendar.WEEK_OF_YEAR);
				int week2 = c2.get(Calendar.WEEK_OF_YEAR);
				if(week1 == week2)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 *
	 * @param seconds 秒数
	 * @return 格式化后的时长
	 */
	public static String formatDuration(int seconds)
	{
		String result;
		// Zero or negative seconds return a fixed resolved string.
		if (seconds <= 0)
		{
			result = StringResolver.resolve("");
		} else
		{
			int minutes = seconds / 60;
			if (minutes < 60)
			{
				int mm = minutes;
				int ss = seconds % 60;
				// Under an hour the result is minutes and seconds; for example, 125 s gives
				// minutes 2 and seconds 5, both padded.
				result = padTwoDigits(mm) + StringResolver.resolve("") + padTwoDigits(ss);
			} else
			{
				int hh = minutes / (60);
				// At 100 hours (360,000 s) or more, a fixed resolved string is returned instead.
				if(hh > 99) {
					return StringResolver.resolve("");
				}

				int mm = minutes % 60;
				// Example: 3725 s gives 62 minutes, so hh is 1, mm is 2, and ss is 3725 - 3720 =
				// 5.
				int ss = seconds - (hh*3600 + mm*60);
				result = padTwoDigits(hh)+StringResolver.resolve("")+padTwoDigits(mm)+StringResolver.resolve("")+padTwoDigits(ss);
			}
		}
		return result;
	}

}
