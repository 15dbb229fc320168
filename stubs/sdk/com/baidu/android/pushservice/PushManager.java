/* Stand-in for the Baidu push SDK (not served by any registry): no push connection, logs the calls. */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class PushManager {
	private static final String TAG = "BaiduPush";

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.d(TAG, "startWork " + loginType);
	}

	public static void stopWork(Context context) {
		Log.d(TAG, "stopWork");
	}

	public static void setTags(Context context, List<String> tags) {
		Log.d(TAG, "setTags " + tags);
	}

	public static void delTags(Context context, List<String> tags) {
		Log.d(TAG, "delTags " + tags);
	}

	public static void enableLbs(Context context) {
	}
}
