/*
 * Sets up process-wide state when the application starts and keeps it in static fields that other
 * code reads directly. onCreate installs itself as the default uncaught-exception handler,
 * publishes the instance, loads the notification, sound and shake flags, then configures the image
 * loader, analytics and the chat SDK, in that order. The preference and image-loader steps read
 * the instance, so they must come after it is published. The chat SDK is set up only in the
 * process whose name equals the package name, and its connection listener calls back into
 * handleConflict and onConnectionEstablished. A crash schedules at most one relaunch of
 * FirstActivity and then kills the process.
 */
package cn.com.daldebex.felicity.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.preference.PreferenceManager;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.ui.activity.FirstActivity;
import cn.com.daldebex.felicity.ui.activity.MainActivity;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.PrefsUtils;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

public class DaldebexApp extends BaseApplication implements
		Thread.UncaughtExceptionHandler {
	public static boolean isDebugMode;
	public static boolean notificationEnabled;
	public static boolean shakeEnabled;
	public static boolean soundEnabled;
	public static int unreadMessageCount;
	public static boolean isForeground;
	public static boolean speakerphoneOn;
	public static User currentUser;
	public static String currentUserId;
	public static Sound currentSound;
	public static boolean isPlaying;
	public static boolean isNetworkConnected;
	public static int chatLoginStatus = -1;
	public static int downloadProgress = 0;
	public static SharedPreferences prefs;
	public static boolean resendCmd;
	private static DaldebexApp instance;
	private EMConnectionListener connectionListener;
	protected String logTag = "DaldebexApp";
	/**
	 * Guards markAppInited so the chat SDK's setAppInited runs at most once per process.
	 */
	private boolean isAppInited;
	/**
	 * Works only after onCreate has assigned instance; before that, getInstance returns null and
	 * this call throws a NullPointerException.
	 */
	public static Context getAppContext() {
		return getInstance().getApplicationContext();
	}
	public static DaldebexApp getInstance() {
		return instance;
	}
	public static boolean isLoggedIn() {
		return currentUser != null;
	}
	/**
	 * Role is read from the current user: 4 here and 3 in isUser. With no logged-in user, both
	 * methods return false.
	 */
	public static boolean isConsultant() {
		return currentUser != null && currentUser.getRoleId() == 4;
	}
	public static boolean isUser() {
		return currentUser != null && currentUser.getRoleId() == 3;
	}
	/**
	 * Each flag defaults to true when its key has never been saved, and speakerphoneOn is set to
	 * true whatever is stored.
	 */
	public static void loadPreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(instance);
		notificationEnabled = prefs.getBoolean("isNoti", true);
		soundEnabled = prefs.getBoolean("isSound", true);
		shakeEnabled = prefs.getBoolean("isShake", true);
		speakerphoneOn = true;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(this);
		// Must come before loadPreferences and ImageLoaderHelper.initOptions, because both read
		// instance.
		instance = this;
		DaldebexApp.loadPreferences();
		// A failure in the image-loader setup is only printed, so the rest of startup still runs.
		try {
			ImageLoaderHelper.initOptions();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isAppInited = false;
		configureAnalytics();
		initChatSdk();
	}
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// canRestart makes the relaunch happen once. It defaults to true and is written false
		// through PrefsUtils after a relaunch is scheduled, so a later crash only kills the
		// process.
		if (prefs.getBoolean("canRestart", true)) {
			Intent restartIntent = new Intent(getApplicationContext(),
					FirstActivity.class);
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent restartPendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, restartIntent,
					0);
			AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// The alarm fires 1000 ms from now, after this process has been killed below, and
			// starts FirstActivity in a new task.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
					restartPendingIntent);
			PrefsUtils.putBoolean("canRestart", false);
		}
		// The process is killed in both branches.
		Process.killProcess(Process.myPid());
	}
	private void configureAnalytics() {
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.setCatchUncaughtExceptions(true);
	}
	private void initChatSdk() {
		int pid = android.os.Process.myPid();
		String processAppName = findProcessName(pid);
		// Any process whose name is missing or differs from the package name skips the chat setup
		// entirely.
		if (processAppName == null
				|| !processAppName.equalsIgnoreCase("cn.com.daldebex.felicity")) {
			Logger.logVerbose("Daldebex", "enter the service process!");
			return;
		}
		EMChat.getInstance().init(getAppContext());
		EMChat.getInstance().setDebugMode(false);
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setRequireAck(false);
		options.setNotifyBySoundAndVibrate(false);
		options.setShowNotificationInBackgroud(false);
		EMChat.getInstance().setAutoLogin(false);
		registerConnectionListener();
		Logger.logVerbose(
				"Daldebex",
				"isShowNotificationInBackgroud"
						+ EMChatManager.getInstance().getChatOptions()
								.isShowNotificationInBackgroud());
	}
	public synchronized void markAppInited() {
		if (!isAppInited) {
			EMChat.getInstance().setAppInited();
			isAppInited = true;
		}
	}
	/**
	 * Scans the running processes for pid. getApplicationInfo throws when the process name is not
	 * an installed package name, for example a name with a ':' suffix. The empty catch then moves
	 * on, so such a process yields null, as does a pid that is not found.
	 */
	private String findProcessName(int pid) {
		List<RunningAppProcessInfo> pp = ((ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningAppProcesses();
		for (Iterator<RunningAppProcessInfo> iterator = pp.iterator(); iterator
				.hasNext();) {
			RunningAppProcessInfo info = iterator.next();
			try {
				if (info.pid == pid) {
					PackageManager pm = getPackageManager();
					ApplicationInfo appInfo = pm.getApplicationInfo(
							info.processName, PackageManager.GET_META_DATA);
					pm.getApplicationLabel(appInfo);
					return info.processName;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}
	protected void registerConnectionListener() {
		Logger.logDebug(logTag, "init listener");
		connectionListener = new DaldebexConnectionListener(this);
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}
	/**
	 * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required. MainActivity
	 * receives the extra conflict=true.
	 */
	protected void handleConflict() {
		Intent intent = new Intent(instance, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("conflict", true);
		instance.startActivity(intent);
		Logger.logVerbose("Daldebex", "踢下线啦```222`");
	}
	/**
	 * Called on every chat connect, and markAppInited turns repeated calls into no-ops.
	 */
	protected void onConnectionEstablished() {
		markAppInited();
	}
}
