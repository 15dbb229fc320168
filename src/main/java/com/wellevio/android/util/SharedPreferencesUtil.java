/*
 * Static string and int access to one private preferences file named by NAME; every call reopens
 * it through prefs. Setters use commit, which writes synchronously, so a call blocks until the
 * disk write finishes.
 */
package com.wellevio.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	public static final String NAME = "sin_prefs";

	/**
	 * Protected so subclasses reach the same file.
	 */
	protected static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void setInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
