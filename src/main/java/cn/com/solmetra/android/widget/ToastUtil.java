/*
 * Shows a short toast from any thread by posting it to the activity's UI thread, and can log the
 * message as an error first.
 */
package cn.com.solmetra.android.widget;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil {
	public static void toastMessage(final Activity activity, final String message) {
		toastMessage(activity, message, null);
	}

	public static void toastMessage(final Activity activity, final String message, String logLevel) {
		// Only "e" logs; any other level, null included, only toasts.
		if ("e".equals(logLevel))
			Log.e("ToastUtil", message);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
