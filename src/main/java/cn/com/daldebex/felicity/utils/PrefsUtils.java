/*
 * Reads and writes values in the app-wide SharedPreferences held in DaldebexApp.prefs, with
 * objects stored as JSON text through JsonUtil. Every write opens an editor, stages the change and
 * calls commit, which writes synchronously on the calling thread. Login state and the current User
 * both come from the "user_info" key, so isLoggedIn() and getUser agree on whether a user is
 * present.
 */
package cn.com.daldebex.felicity.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.request.json.JsonUtil;

/**
 * SharedPreferences工具类
 */
public class PrefsUtils {

	public static void putObject(String key, Object object) {

		Editor prefsEditor = DaldebexApp.prefs.edit();

		// An existing value is removed and rewritten within the same commit, and the new JSON
		// string is what ends up stored.
		String val = DaldebexApp.prefs.getString(key, null);

		if (val != null) {
			prefsEditor.remove(key);
		}

		prefsEditor.putString(key, JsonUtil.toJson(object));

		prefsEditor.commit();

	}

	public static void putString(String key, String value) {

		Editor prefsEditor = DaldebexApp.prefs.edit();

		String val = DaldebexApp.prefs.getString(key, null);

		if (val != null) {
			prefsEditor.remove(key);
		}

		prefsEditor.putString(key, value);

		prefsEditor.commit();

	}

	public static void putBoolean(String key, boolean value) {

		Editor prefsEditor = DaldebexApp.prefs.edit();

		prefsEditor.putBoolean(key, value);

		prefsEditor.commit();

	}

	public static void remove(String key) {

		Editor prefsEditor = DaldebexApp.prefs.edit();

		prefsEditor.remove(key);

		prefsEditor.commit();

	}

	/**
	 * Being logged in means only that the "user_info" key exists in DaldebexApp.prefs. Its contents
	 * are not checked.
	 */
	public static boolean isLoggedIn() {

		String val = DaldebexApp.prefs.getString("user_info", null);

		return val != null;
	}
	
	/**
	 * This reads the context's default SharedPreferences instead of DaldebexApp.prefs.
	 */
	public static boolean isLoggedIn(Context context) {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		String val = sp.getString("user_info", null);

		return val != null;
	}

	public static User getUser() {

		// Returns null when "user_info" is absent; otherwise JsonUtil turns the stored JSON back
		// into a User.
		String val = DaldebexApp.prefs.getString("user_info", null);
		User user = null;
        
		if (val != null) {
			user = JsonUtil.fromJson(val, User.class);
		}
		return user;
	}
}
