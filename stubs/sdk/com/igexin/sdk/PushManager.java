/* Stand-in for the Getui push SDK (not served by any registry): no push connection, logs the call. */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Log.d("PushManager", "initialize (no Getui push service)");
	}
}
