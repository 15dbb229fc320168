/* Stand-in for the Baidu push SDK (not served by any registry): keeps the setting. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {
	static boolean debugMode;

	public static void enableDebugMode(Context context, boolean enable) {
		debugMode = enable;
	}
}
