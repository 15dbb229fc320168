/*
 * Reads device and install details: the channel from application meta-data, the subscriber id, the
 * Android id and camera support.
 */
package cn.com.daldebex.felicity.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.com.daldebex.felicity.app.DaldebexApp;

public class DisplayUtils {

	public static String getChannelId() {
		try {
			Context context = DaldebexApp.getAppContext();
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing meta-data bundle or UMENG_CHANNEL key, or any lookup error, yields "0".
			Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
			return channel == null ? "0" : channel.toString();
		} catch (Exception e) {
			return "0";
		}
	}

	public static String getImsi(Context context) {
		try {
			// Any exception, such as a SecurityException when the phone-state permission is not
			// granted, gives null. getSubscriberId itself can also return null when there is no
			// SIM.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getClientId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOsType() {
		return "android";
	}

	public static boolean isCameraAvailable(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
}
