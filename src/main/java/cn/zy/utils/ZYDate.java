/*
 * Date, age, zodiac and duration formatting behind a lazily created singleton with no fields.
 * Every call builds its own SimpleDateFormat or Calendar, so calls share no formatting state.
 * Relative labels compare against the device clock and time zone at the moment of the call.
 */
package cn.zy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时长的格式化
 */
public class ZYDate {
	/**
	 * MINUTE is 60000, HOUR 3600000 and DAY 86400000 milliseconds; the L suffix keeps all of this
	 * arithmetic in long.
	 */
	private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
	/**
	 * Index 0 is the sign that spans late December and early January, and index m is the sign that
	 * starts in month m, so getConstellation can pick by month number.
	 */
	private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
	/**
	 * 每月中星座交替的日期(1月20日起为水瓶座...)
	 */
	private static final int[] CONSTELLATION_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
	private static ZYDate instance;

	public static ZYDate getInstance() {
		if (instance == null)
			instance = new ZYDate();
		return instance;
	}

	/**
	 * @param millisecond 时间戳(毫秒)
	 * @param pattern     格式, 如yyyy-MM-dd
	 */
	public String getDate(long millisecond, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millisecond));
	}

	/**
	 * 时长(毫秒)转成 分:秒, 如 125000 为 02:05
	 */
	public String getMinuteFromMillisecond(long millisecond) {
		// Integer division drops the partial second, so 1999 ms becomes 1 second and gives 00:01.
		return getMinuteFromSecond(millisecond / 1000);
	}

	/**
	 * 时长(秒)转成 分:秒
	 */
	public String getMinuteFromSecond(long second) {
		// Minutes are not capped at 60: 3725 seconds gives 62:05.
		return String.format(Locale.getDefault(), "%02d:%02d", second / 60, second % 60);
	}

	/**
	 * 时长(秒)转成 时:分:秒, 如 3661 为 01:01:01
	 */
	public String getTime(int second) {
		// For example, 7322 seconds gives 7322/3600 = 2 hours, 7322%3600/60 = 2 minutes and
		// 7322%60 = 2 seconds, that is 02:02:02.
		return String.format(Locale.getDefault(), "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
	}

	/**
	 * 周岁(日期无法解析时为0)
	 */
	public int getAge(String birthday, String pattern) {
		Calendar birth = Calendar.getInstance();
		try {
			birth.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(birthday));
		} catch (ParseException e) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Month*100+day compares month and day as one number. For example, with a birthday of
		// March 15 (2*100+15 = 215, since months count from 0) and today March 14 (214), the
		// birthday has not come yet, so one year is taken off.
		if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH))
			age--;
		// A birthday in the future gives 0 rather than a negative age.
		return Math.max(age, 0);
	}

	/**
	 * 星座
	 */
	public String getConstellation(int month, int day) {
		// month is 1 to 12, and anything outside that range throws ArrayIndexOutOfBoundsException.
		// For example, March 25 is on or after the 21st, so the index is 3, which gives 白羊座.
		// December 25 gives index 12, which wraps to 0, giving 摩羯座.
		int index = day < CONSTELLATION_START_DAYS[month - 1] ? month - 1 : month;
		return CONSTELLATIONS[index % 12];
	}

	/**
	 * 消息时间: 今天 时:分, 昨天, 今年 月-日, 更早 年-月-日
	 *
	 * @param time           时间戳
	 * @param is_millisecond true 毫秒, false 秒
	 */
	public String showNewTime(long time, boolean is_millisecond) {
		// Seconds are converted to milliseconds, so both kinds of input are compared the same way.
		long millisecond = is_millisecond ? time : time * 1000;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millisecond);
		Calendar today = Calendar.getInstance();
		// today becomes local midnight, the start of the current day.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// Any time from midnight on, including a time later today or in the future, is shown as
		// hours and minutes.
		if (millisecond >= today.getTimeInMillis())
			return getDate(millisecond, "HH:mm");
		// Times from yesterday's midnight (today's midnight minus 24 hours) up to today's midnight
		// count as yesterday.
		if (millisecond >= today.getTimeInMillis() - DAY)
			return "昨天";
		if (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR))
			return getDate(millisecond, "MM-dd");
		return getDate(millisecond, "yyyy-MM-dd");
	}

	/**
	 * 距今多久: 刚刚, N分钟前, N小时前, N天前, 一个月以上为 年-月-日
	 *
	 * @param millisecond 时间戳(毫秒)
	 */
	public String showTimeDifference(String millisecond) {
		// Input that is not a number throws NumberFormatException.
		long time = Long.parseLong(millisecond);
		long diff = System.currentTimeMillis() - time;
		// A timestamp in the future gives a negative diff, which is below MINUTE and so shows as
		// just now.
		if (diff < MINUTE)
			return "刚刚";
		// Whole units are truncated: a diff of 150000 ms gives 2 minutes.
		if (diff < HOUR)
			return diff / MINUTE + "分钟前";
		if (diff < DAY)
			return diff / HOUR + "小时前";
		// From 30 days on, the plain date is shown instead of a count.
		if (diff < 30 * DAY)
			return diff / DAY + "天前";
		return getDate(time, "yyyy-MM-dd");
	}
}
