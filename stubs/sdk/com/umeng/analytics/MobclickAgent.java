/* Stand-in for the Umeng analytics SDK (not served by any registry): records nothing, logs the calls. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onProfileSignIn(String id) {
		Log.d(TAG, "onProfileSignIn " + id);
	}

	public static void setCatchUncaughtExceptions(boolean enabled) {
	}
}
