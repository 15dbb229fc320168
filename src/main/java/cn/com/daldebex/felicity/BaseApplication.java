/*
 * Keeps process-wide state in static fields. onCreate stores the application context, and getUid,
 * getSavedUserId and getAppContext read it, so they depend on the Application having been created
 * first. Opened activities are tracked so that exit can finish them together. One shared set of
 * image display options is built on first use.
 */
package cn.com.daldebex.felicity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.com.solmetra.android.net.HttpConstant;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static Context context;
	/**
	 * addActivity adds to this list and skips entries already present by equality. exit empties
	 * it.
	 */
	private static List<Activity> activities = new ArrayList<Activity>();
	private static DisplayImageOptions options;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}

	public static String getUid() {
		return PreferencesUtil.getString(context, "uid", null);
	}

	public static String getSavedUserId() {
		return PreferencesUtil.getString(context, "userIdss", null);
	}

	public static String getFullUrl(String path) {
		return HttpConstant.RemoteServer + path;
	}

	public static String getClientId() {
		return DaldebexUtil.GETTUICID;
	}

	public static void setClientId(String clientId) {
		DaldebexUtil.GETTUICID = clientId;
	}

	public static void addActivity(Activity activity) {
		if (!activities.contains(activity))
			activities.add(activity);
	}

	/**
	 * Finishes each tracked activity that is not already finishing. The list is then cleared so it
	 * no longer holds finished activities.
	 */
	public static void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing())
				activity.finish();
		}
		activities.clear();
	}

	/**
	 * Built on the first call with memory and disk caching, then reused. The method is not
	 * synchronized, so concurrent first calls may each build an instance.
	 */
	public static DisplayImageOptions getOptions() {
		if (options == null)
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		return options;
	}
}
