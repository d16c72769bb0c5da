/*
 * Formats and compares dates as Chinese-locale strings in the default time zone. Timestamps in
 * milliseconds or seconds become "yyyy-MM-dd HH:mm", elapsed time becomes a count with a Chinese
 * unit, and a "yyyy-MM-dd" birthday gives an age and a zodiac sign. Date parse failures turn into
 * "" or true, while number strings that Long.parseLong rejects throw NumberFormatException.
 */
package com.melvobex.androidbaseutilbylucifer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class CalendarUtil {
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
	/**
	 * 13 entries, with Capricorn at both index 0 and index 12, so a late-December birthday (month
	 * 11 plus 1) needs no wraparound.
	 */
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** 每月中换星座的日子 */
	private static final int[] CONSTELLATION_EDGE_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * Calendar转成"yyyy-MM-dd HH:mm"
	 */
	public static String calendarChangeString(Calendar calendar) {
		return format(calendar.getTime(), DATE_TIME);
	}

	/**
	 * 毫秒数转成"yyyy-MM-dd HH:mm"
	 */
	public static String MilChangeDate(String milliseconds) {
		return format(new Date(Long.parseLong(milliseconds)), DATE_TIME);
	}

	/**
	 * 服务器的秒数转成"yyyy-MM-dd HH:mm"
	 */
	public static String ChangeDate(String seconds) {
		// Seconds are multiplied by 1000 and passed on as a string, so "60" becomes "60000".
		return MilChangeDate(Long.parseLong(seconds) * 1000 + "");
	}

	/**
	 * 当前时间"yyyy-MM-dd HH:mm"
	 */
	public static String getNowTime() {
		return format(new Date(), DATE_TIME);
	}

	/**
	 * 距今多久（不带"前"），如"5分钟"、"3小时"、"2天"
	 */
	public static String TimeDifference(long milliseconds) {
		// Months count as 30 days and years as 365, and each unit truncates: 90 seconds gives
		// "1分钟", 45 days gives "1个月". A future timestamp gives a negative count and reports "1秒".
		long second = (System.currentTimeMillis() - milliseconds) / 1000;
		if (second < 60) {
			return Math.max(second, 1) + "秒";
		}
		long minute = second / 60;
		if (minute < 60) {
			return minute + "分钟";
		}
		long hour = minute / 60;
		if (hour < 24) {
			return hour + "小时";
		}
		long day = hour / 24;
		if (day < 30) {
			return day + "天";
		}
		if (day < 365) {
			return day / 30 + "个月";
		}
		return day / 365 + "年";
	}

	/**
	 * time（按pattern解析）是否早于当前时间之后hours小时，无法解析时也算早于
	 */
	public static boolean isBigThanTime(String time, String pattern, int hours) {
		Calendar limit = Calendar.getInstance();
		// Negative hours move the limit into the past.
		limit.add(Calendar.HOUR_OF_DAY, hours);
		try {
			// True when the parsed time is strictly earlier than now plus hours; with 24, any time
			// before this moment tomorrow passes.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).before(limit.getTime());
		} catch (ParseException e) {
			return true;
		}
	}

	private static Calendar parseBirthday(String birthday) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
		// failing to parse.
		calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
		return calendar;
	}

	/**
	 * 由生日"yyyy-MM-dd"算周岁，无法解析时为""
	 */
	public static String getAge(String birthday) {
		try {
			Calendar birth = parseBirthday(birthday);
			Calendar now = Calendar.getInstance();
			// Difference of calendar years, lowered by one below when this year's birthday is
			// still ahead.
			int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
			// 今年生日还没到
			if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
					&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
				age--;
			}
			return age + "";
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 由生日"yyyy-MM-dd"得星座，无法解析时为""
	 */
	public static String getConstellation(String birthday) {
		try {
			Calendar birth = parseBirthday(birthday);
			int month = birth.get(Calendar.MONTH);
			int day = birth.get(Calendar.DAY_OF_MONTH);
			// A day before the month's edge keeps that month's index, otherwise the next one:
			// January 19 gives index 0 (Capricorn), January 20 gives index 1 (Aquarius), December
			// 22 gives index 12 (Capricorn).
			return CONSTELLATIONS[day < CONSTELLATION_EDGE_DAYS[month] ? month : month + 1];
		} catch (ParseException e) {
			return "";
		}
	}
}
