package com.melvobex.androidbaseutilbylucifer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The date rules behind the older screens' time labels, meet-time check and user age/constellation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarUtilTest {

	private static String ymd(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	@Test
	public void serverSecondsAndMillisecondsShowTheSameDateTime() {
		Calendar c = Calendar.getInstance();
		c.set(2016, Calendar.MARCH, 5, 9, 7, 30);
		long seconds = c.getTimeInMillis() / 1000;
		// as CommentAdapter and MeetAdapter pass ctime/starttime
		assertEquals("2016-03-05 09:07", CalendarUtil.MilChangeDate(seconds * 1000 + ""));
		assertEquals("2016-03-05 09:07", CalendarUtil.ChangeDate(seconds + ""));
		assertEquals("2016-03-05 09:07", CalendarUtil.calendarChangeString(c));
	}

	@Test
	public void timeDifferenceUsesTheLargestWholeUnit() {
		long now = System.currentTimeMillis();
		assertEquals("5分钟", CalendarUtil.TimeDifference(now - 5 * 60_000L - 10_000));
		assertEquals("3小时", CalendarUtil.TimeDifference(now - 3 * 3_600_000L - 60_000));
		assertEquals("2天", CalendarUtil.TimeDifference(now - 50 * 3_600_000L));
		assertEquals("2个月", CalendarUtil.TimeDifference(now - 65 * 86_400_000L));
		assertEquals("1年", CalendarUtil.TimeDifference(now - 400 * 86_400_000L));
	}

	@Test
	public void meetTimeMustBeAtLeastTwoHoursAhead() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 90);
		assertTrue(CalendarUtil.isBigThanTime(f.format(c.getTime()), "yyyy-MM-dd HH:mm", 2));
		c.add(Calendar.MINUTE, 60);
		assertFalse(CalendarUtil.isBigThanTime(f.format(c.getTime()), "yyyy-MM-dd HH:mm", 2));
		// the label shows what calendarChangeString wrote, so SendMeetAct's own text parses back
		assertFalse(CalendarUtil.isBigThanTime(CalendarUtil.calendarChangeString(c), "yyyy-MM-dd HH:mm", 2));
		assertTrue(CalendarUtil.isBigThanTime("not a time", "yyyy-MM-dd HH:mm", 2));
	}

	@Test
	public void ageCountsOnlyBirthdaysAlreadyReachedThisYear() {
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.YEAR, -20);
		assertEquals("20", CalendarUtil.getAge(ymd(birth)));
		birth.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals("19", CalendarUtil.getAge(ymd(birth)));
		assertEquals("", CalendarUtil.getAge(""));
	}

	@Test
	public void constellationChangesOnItsEdgeDays() {
		assertEquals("摩羯座", CalendarUtil.getConstellation("1990-01-19"));
		assertEquals("水瓶座", CalendarUtil.getConstellation("1990-01-20"));
		assertEquals("双鱼座", CalendarUtil.getConstellation("1995-03-20"));
		assertEquals("白羊座", CalendarUtil.getConstellation("1995-03-21"));
		assertEquals("射手座", CalendarUtil.getConstellation("1996-12-21"));
		assertEquals("摩羯座", CalendarUtil.getConstellation("1996-12-22"));
		assertEquals("", CalendarUtil.getConstellation(""));
	}
}
