/*
 * Keeps a static, unlocked list of live activities so that all of them can be finished together.
 * It also checks whether the app's own process has background importance.
 */
package cn.com.daldebex.felicity.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static boolean isAppInBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// The first process whose name equals the package name decides the answer, and if none
		// matches the result is false.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Logger.logWarning("isBackground",
							"code:" + appProcess.importance);
					Logger.logWarning("后台", appProcess.processName);
					return true;
				} else {
					Logger.logWarning("前台", appProcess.processName);
					return false;
				}
			}
		}
		return false;
	}

	public static void push(Activity activity) {
		// Newest entries go first, and an activity already present keeps its position.
		if (!activities.contains(activity))
			activities.add(0, activity);
	}

	public static void remove(Activity activity) {

		activities.remove(activity);
	}

	public static boolean hasActivities() {
		return activities.size() != 0;
	}

	public static void finishAll() {
		// Iterating over a copy lets the list change while activities finish. The list itself is
		// not cleared here.
		for (Activity activity : new ArrayList<Activity>(activities))
			activity.finish();
	}
}
