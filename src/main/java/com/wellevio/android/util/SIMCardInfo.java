/*
 * Looks up the TelephonyManager system service once and keeps it in a protected field for
 * subclasses.
 */
package com.wellevio.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {
	protected TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
