/* Stand-in for the Easemob chat SDK (not served by any registry): a small in-memory chat. */
package com.easemob.util;

import android.util.Log;

public class EMLog {
	public static void a(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void b(String tag, String msg) {
		Log.i(tag, msg);
	}
}
