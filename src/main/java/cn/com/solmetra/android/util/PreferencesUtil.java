/*
 * Adds boolean accessors and a per-screen guided flag to the parent's single preferences file.
 * Guided flags are keyed by the bare class name, so they share one key space with every other key
 * in that file, and clearCacheData erases them too.
 */
package cn.com.solmetra.android.util;

import android.content.Context;

import com.wellevio.android.util.SharedPreferencesUtil;

public class PreferencesUtil extends SharedPreferencesUtil {

	/**
	 * A missing key reads as 0.
	 */
	public static int getInt1(Context context, String key) {
		return getInt(context, key, 0);
	}

	public static void setInt1(Context context, String key, int value) {
		setInt(context, key, value);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean activityIsGuided(Context context, String className) {
		return getBoolean(context, className, false);
	}

	public static void setIsGuided(Context context, String className) {
		setBoolean(context, className, true);
	}

	public static void clearCacheData(Context context) {
		prefs(context).edit().clear().commit();
	}
}
