/*
 * Preference shortcuts over PrefsUtils. put and save are the same, as are remove and clear.
 * Strings go through putString and everything else through putObject.
 */
package cn.com.daldebex.felicity.utils;

import cn.com.daldebex.felicity.app.DaldebexApp;

public class PrefUtils {

	public static void put(String key, Object value) {
		if (value instanceof String)
			PrefsUtils.putString(key, (String) value);
		else
			PrefsUtils.putObject(key, value);
	}

	public static void save(String key, Object value) {
		put(key, value);
	}

	public static void remove(String key) {
		PrefsUtils.remove(key);
	}

	public static void clear(String key) {
		PrefsUtils.remove(key);
	}

	public static void reset() {
		// reset drops the stored uid and also clears the in-memory current user and user id on
		// DaldebexApp.
		PrefsUtils.remove("uid");
		DaldebexApp.currentUser = null;
		DaldebexApp.currentUserId = null;
	}

	public static String getCookie() {
		return DaldebexApp.prefs.getString("cookie", "");
	}
}
