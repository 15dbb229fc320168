/*
 * Formats "yyyy-MM-dd HH:mm:ss" timestamps for display: differWithNow gives a relative age under
 * one day, and changeStringToDate2 drops the seconds.
 */
package cn.com.solmetra.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDateUtil extends com.wellevio.android.util.MyDateUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String differWithNow(String date) {
		try {
			long minutes = (System.currentTimeMillis() - new SimpleDateFormat(FORMAT).parse(date).getTime()) / 60000;
			if (minutes < 1)
				return "刚刚";
			if (minutes < 60)
				return minutes + "分钟前";
			// Integer division floors the hours: 150 minutes gives 2.
			if (minutes < 24 * 60)
				return minutes / 60 + "小时前";
		} catch (Exception e) {
		}
		// Null covers both unparseable input and ages of a full day or more.
		return null;
	}

	public static String changeStringToDate2(String date) {
		try {
			Date d = new SimpleDateFormat(FORMAT).parse(date);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
		} catch (Exception e) {
			// Unparseable input comes back unchanged.
			return date;
		}
	}
}
