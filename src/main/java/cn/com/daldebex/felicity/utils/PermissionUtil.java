/*
 * Checks a runtime permission and, when it is missing and the context is an Activity, requests it.
 * A false result means the caller must wait for onRequestPermissionsResult with code 123 for
 * camera or 124 for recording.
 */
package cn.com.daldebex.felicity.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {

	public static boolean checkCameraPermission(Context context) {
		return check(context, Manifest.permission.CAMERA, 123);
	}

	public static boolean checkRecordPermission(Context context) {
		return check(context, Manifest.permission.RECORD_AUDIO, 124);
	}

	private static boolean check(Context context, String permission, int requestCode) {
		// Below API 23 permissions are granted at install, so true is returned without a check.
		if (Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
			return true;
		if (context instanceof Activity)
			((Activity) context).requestPermissions(new String[] { permission }, requestCode);
		return false;
	}
}
