/*
 * Gives today's date as yyyy-MM-dd in the device's default time zone.
 */
package com.wellevio.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDateUtil {
	public static String getYearMonthDay() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
