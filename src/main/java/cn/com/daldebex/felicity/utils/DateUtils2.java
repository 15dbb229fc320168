/*
 * Formats and parses dates for display, and builds small time values: yyyy-MM-dd formatting and
 * parsing, an age string from a birth date, an mm:ss duration, a timestamp-based id and a chat
 * time label. formatChatTime depends on isInToday and isInYesterday. Those compare a millisecond
 * value against the start and end values that getTodayRange and getYesterdayRange compute from the
 * device clock in the default time zone. Each call builds its own SimpleDateFormat or Calendar, so
 * calls share no state.
 */
package cn.com.daldebex.felicity.utils;

import android.annotation.SuppressLint;

import com.easemob.util.n;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

/**
 * 时间格式化工具类
 */
@SuppressLint("DefaultLocale")
public class DateUtils2 {

	/**
	 * 日期解析为字符串，如：2016-05-29
	 * 
	 * @param date
	 * @return
	 */
	public static String formatDate(Date date) {
		return formatDate(date, "yyyy-MM-dd");
	}

	/**
	 * 格式化日期
	 * 
	 * @param date
	 *            日期
	 * @param format
	 *            日期格式
	 * @return 格式化后的日期字符串
	 */
	public static String formatDate(Date date, String format) {
		// A null date gives an empty string rather than an exception. The pattern is applied in
		// the default locale.
		String _date = "";
		if (date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			_date = sdf.format(date);
		}
		return _date;
	}

	/**
	 * 返回当前日期年龄
	 * 
	 * @param birthDate
	 *            出生日期，如：1987-01-01
	 * @return 当前日期年龄
	 */
	public static String getAge(String birthDate) {
		// An empty string and text that parseDate cannot read both give "", not an age.
		if ("".equals(birthDate))
			return "";

		Date date = parseDate(birthDate);
		if (date == null)
			return "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTime(new Date());
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		// Age is the year difference, minus one if this year's birthday has not come yet. For a
		// birth date of 1987-06-15 checked on 2020-06-10, the months match and 10 < 15, so 33
		// becomes 32. A birth date in the future gives a negative value, which is returned as "0".
		int age = yearNow - yearBirth;
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				age--;
			}
		}
		return age < 0 ? (0 + "") : (age + "");
	}

	/**
	 * 日期解析 解析指定字符串为Date类型，解析失败时返回null
	 * 
	 * @param date
	 *            日期字符串（2014-01-01）
	 * @return 日期类型
	 */
	public static Date parseDate(String date) {
		Date d = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Any exception from parse is swallowed, including a ParseException for text that does
			// not begin with a yyyy-MM-dd date, so the method returns null.
			d = format.parse(date);
		} catch (Exception e) {
		}
		return d;
	}

	public static String formatDuration(int minSeconds) {
		// minSeconds is divided by 1000 to get whole seconds, and the final modulo drops hours.
		// For example, 3,725,000 gives 3725 s, which is 62 minutes and 5 seconds; then 62 % 60 =
		// 2, so the result is "02:05".
		int seconds = minSeconds / 1000;
		int minute = seconds / 60;
		int second = seconds % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	/**
	 * 生成id 根据当前时间（精确到秒）加上100以内的随机数生成
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String generateUniqueId() {
		Date now = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		Random rand = new Random();
		// The random suffix 0–99 is not zero-padded, so the id is the 14-digit timestamp followed
		// by one or two digits.
		return fmt.format(now) + rand.nextInt(100);
	}

	/**
	 * 根据时间来获取表达时间
	 * 
	 * @param date
	 * @return
	 */
	public static String formatChatTime(Date date) {
		long time = date.getTime();
		SimpleDateFormat dateFormat = null;

		// The Chinese prefixes are not pattern letters, so SimpleDateFormat copies them as literal
		// text.
		String param = "上午 hh:mm";
		if (isInToday(time)) {
			Calendar calendar = GregorianCalendar.getInstance();
			calendar.setTime(date);

			// Hours 0–6 map to 凌晨, 7–11 to 上午, 12–17 to 下午 and 18–23 to 晚上, and hh then prints a
			// 12-hour clock. For example, 14:30 today becomes "下午 02:30".
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			if (hour > 17) {
				param = "晚上 hh:mm";
			} else if (hour >= 0 && hour <= 6) {
				param = "凌晨 hh:mm";
			} else if (hour > 11 && hour <= 17) {
				param = "下午 hh:mm";
			} else {
				param = "上午 hh:mm";
			}

			dateFormat = new SimpleDateFormat(param, Locale.CHINA);
		} else if (isInYesterday(time)) {// 昨天发的
			param = "昨天 HH:mm";
			dateFormat = new SimpleDateFormat(param, Locale.CHINA);
		} else {
			// Anything before yesterday or after today shows month and day with a 24-hour time.
			param = "M月d日 HH:mm";
			dateFormat = new SimpleDateFormat(param, Locale.CHINA);
		}

		return dateFormat.format(date);
	}

	public static boolean isWithinOneMinute(long time1, long time2) {
		long diff = time1 - time2;
		if (diff < 0)
			diff = -diff;

		// Two times exactly 60,000 ms apart count as not within one minute.
		return diff < 60 * 1000;
	}

	/**
	 * 判断给定时间戳是否时今天时间
	 * 
	 * @param time
	 * @return
	 */
	private static boolean isInToday(long time) {
		n todayRange = getTodayRange();
		// Both bounds are strict, so a time of exactly 00:00:00.000 today is neither today nor
		// yesterday and falls through to the month-day format.
		return time > todayRange.a() && time < todayRange.b();
	}

	/**
	 * 判断给定时间戳是否昨天的时间
	 * 
	 * @param time
	 * @return
	 */
	private static boolean isInYesterday(long time) {
		n yesterdayRange = getYesterdayRange();
		return time > yesterdayRange.a() && time < yesterdayRange.b();
	}

	/**
	 * 获取昨天的起止时间
	 * 
	 * @return
	 */
	public static n getYesterdayRange() {
		Calendar calendarFrom = Calendar.getInstance();
		calendarFrom.add(Calendar.DAY_OF_MONTH, -1);
		calendarFrom.set(Calendar.HOUR_OF_DAY, 0);
		calendarFrom.set(Calendar.MINUTE, 0);
		calendarFrom.set(Calendar.SECOND, 0);
		calendarFrom.set(Calendar.MILLISECOND, 0);
		// The calendar first moves back one day, then its clock fields are pinned to that day's
		// first millisecond in the default time zone.
		long yestodayFrom = calendarFrom.getTime().getTime();

		Calendar calendarTo = Calendar.getInstance();
		calendarTo.add(Calendar.DAY_OF_MONTH, -1);
		calendarTo.set(Calendar.HOUR_OF_DAY, 23);
		calendarTo.set(Calendar.MINUTE, 59);
		calendarTo.set(Calendar.SECOND, 59);
		calendarTo.set(Calendar.MILLISECOND, 999);
		long yestodayTo = calendarTo.getTime().getTime();

		// The start millis are passed to a(...) and the end millis to b(...); these are the two
		// values isInYesterday reads back.
		n n = new n();
		n.a(yestodayFrom);
		n.b(yestodayTo);
		return n;
	}

	/**
	 * 获取今天的起止时间
	 * 
	 * @return
	 */
	public static n getTodayRange() {
		Calendar calendar = Calendar.getInstance();
		// This is midnight today in the default time zone; the end value below is 23:59:59.999 of
		// the same day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long todayTimeFrom = calendar.getTime().getTime();
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss S");

		Calendar calendar2 = Calendar.getInstance();
		calendar2.set(Calendar.HOUR_OF_DAY, 23);
		calendar2.set(Calendar.MINUTE, 59);
		calendar2.set(Calendar.SECOND, 59);
		calendar2.set(Calendar.MILLISECOND, 999);
		long todayTimeTo = calendar2.getTime().getTime();

		n n = new n();
		n.a(todayTimeFrom);
		n.b(todayTimeTo);

		return n;
	}
}
