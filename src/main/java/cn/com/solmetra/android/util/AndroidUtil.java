/*
 * Adds external-storage helpers and an application-context toast on top of the base AndroidUtil.
 */
package cn.com.solmetra.android.util;

import android.os.Environment;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;

import java.io.File;

public class AndroidUtil extends com.wellevio.android.util.AndroidUtil {

	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdCardAbsolutePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static File getAudioRecordDir() {
		File dir = new File(getSdCardAbsolutePath() + "/AudioRecord");
		// getAudioRecordDir creates the folder on its first call and returns it either way.
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	public static void toastShowNew(String msg) {
		// Uses the application context, so it can be called without an Activity.
		Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
