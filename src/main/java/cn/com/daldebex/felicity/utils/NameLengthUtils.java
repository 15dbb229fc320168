/*
 * isAllDigits needs at least one digit, so "" is false. toInt turns " 42 " into 42 and any
 * unparsable input into 0.
 */
package cn.com.daldebex.felicity.utils;

public class NameLengthUtils {

	public static boolean isAllDigits(String s) {
		return s.matches("\\d+");
	}

	public static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
