/*
 * Runs the splash screen: it shows an optional welcome image, checks for an app update, then
 * either signs the stored user in or opens the lead page. Control moves through callbacks. The
 * image loader's listener starts the version request, and a successful version result hands off to
 * AppUpdateTask. uploadDialogAfter then picks the lead page or the login request, and the login
 * result either opens the main screen or falls back to the lead page. A connectivity receiver and
 * onResume share isFront and tipsDialog, so an offline dialog appears only while the screen is in
 * front, and a later reconnect restarts the update check.
 */
package cn.com.daldebex.felicity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.SConstants;
import cn.com.daldebex.felicity.base.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.index.vo.AppInfo;
import cn.com.daldebex.felicity.main.jsonBeam.User;
import cn.com.solmetra.android.dialog.TipsDialog;
import cn.com.solmetra.android.net.UpdateDialogListener;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.AppUpdateTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.widget.D3Toast;

import com.daldebex.leadpage.LeadPageActivity;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class AppStartActivity extends BaseHttpTaskActivity implements
		UpdateDialogListener {
	private static String TAG = AppStartActivity.class.getSimpleName();

	/**
	 * Every callback of this listener calls checkUpdate, so the version check waits for the
	 * welcome image whether it loads, fails or is cancelled.
	 */
	private ImgDisplayFinished imgDisplayFinished = new ImgDisplayFinished();
	private SharedPreferences preferences;
	private ImageView iamgeview1;
	private ProgressBar progressBar;
	private TextView titleText;
	private String uid;
	private AppUpdateTask appUpdateTask;
	/**
	 * Registered in onCreate and set to null after unregistering in onDestroy, so the null check
	 * there never unregisters twice.
	 */
	private NetReceiver receiver;
	/**
	 * True only between onResume and onPause; NetReceiver reads it to skip dialogs while the
	 * screen is hidden.
	 */
	private boolean isFront = false;
	private ImageView eventImg;
	/**
	 * Non-null means the offline dialog was shown; showNetworkTips uses this to know that a
	 * restored connection must restart the update check.
	 */
	private TipsDialog tipsDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_start);
		receiver = new NetReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
		AnalyticsConfig.enableEncrypt(true);
		// 程序异常时是否开启错误报告，发送到友盟服务器
		MobclickAgent.setCatchUncaughtExceptions(SConstants.isOpenUmengException);
		// The push SDK is initialised only while BaseApplication has no client id.
		if (TextUtils.isEmpty(BaseApplication.getClientId())) {
			PushManager.getInstance().initialize(this.getApplicationContext());
		}
		initView();
		// The welcome image load starts 500 ms after the views are bound.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				BaseApplication.imageLoader.loadImage(
						SConstants.wellcom_img_url, imgDisplayFinished);
			}
		}, 500);

	}

	@Override
	public void onTaskSuc(String url, Object obj) {
		// On login success, the user's counters and profile fields are copied into preferences
		// before the main screen opens. finish() keeps back navigation from returning here.
		if (url.equals("http://203.0.113.10/app_login.jsp")) {
			User user = (User) obj;
			SConstants.TODATTAKEPHOTO = user.getToayTakePhoto();
			Log.i("\u5f00\u59cb\u4e0b\u8f7d", "\u4e0b\u8f7d\u5427");
			PreferencesUtil.setInt(this, "finishInitStatus",
					user.getFinishInitStatus());
			PreferencesUtil.setInt(this, "TodyTakePhoto",
					user.getToayTakePhoto());
			PreferencesUtil.setInt(this, "yesterdayTakePhoto",
					user.getYesterdayTakePhoto());
			PreferencesUtil.setInt(this, "sNum", user.getsNum());
			PreferencesUtil.setInt(this, "tNum", user.gettNum());
			PreferencesUtil.setString(this, "nickName", user.getNickName());
			PreferencesUtil.setString(this, "userPicPath", user.getUserPicPath());
			PreferencesUtil.setString(this, "userPhone", user.getTel());

			startActivity(new Intent(this, ActivityMain.class));
			finish();
		} else if (url.equals("http://203.0.113.10/app_getver.jsp")) {
			// This activity is passed in as the UpdateDialogListener, and uploadDialogAfter is the
			// one method here that continues start-up after a successful version check.
			appUpdateTask = new AppUpdateTask(this, (AppInfo) obj, this, false);
		}
	}

	@Override
	public void onTaskFail(String url, String errMsg) {
		// Any login failure, whatever its message, sends the user to the lead page.
		if (url.equals("http://203.0.113.10/app_login.jsp")) {
			openLeadPage();
		} else if (url.equals("http://203.0.113.10/app_getver.jsp")) {
			D3Toast.makeText(errMsg);
			// CANCELED comes from HttpAsynTask.destroy() after onDestroy: nothing more may start then.
			if (!"CANCELED".equals(errMsg)) {
				// A failed version check continues exactly like a declined update: stored uid,
				// then login or the lead page.
				uploadDialogAfter(false);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		isFront = true;
		// The network state is rechecked on each return to the foreground, as well as on
		// connectivity broadcasts.
		showNetworkTips();

	}

	@Override
	protected void onPause() {
		isFront = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	private void login() {
		// The login result comes back to onTaskSuc or onTaskFail, parsed as a User.
		executeHttpTask("http://203.0.113.10/app_login.jsp", new String[] { "uid" },
				new String[] { BaseApplication.getUid() }, User.class);
	}

	private void checkUpdate() {
		// The version request is sent 2000 ms after the call.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				executeHttpTask("http://203.0.113.10/app_getver.jsp",
						new String[] { "os" }, new String[] { "android" },
						AppInfo.class);
			}
		}, 2000);
	}

	private void initView() {
		iamgeview1 = (ImageView) findViewById(R.id.sbimageView1);
		progressBar = (ProgressBar) findViewById(R.id.sb1);
		titleText = (TextView) findViewById(R.id.sb2);
		eventImg = (ImageView) findViewById(R.id.eventImg);
	}

	private void openLeadPage() {
		startActivity(new Intent(this, LeadPageActivity.class));
		if (appUpdateTask != null) {
			// Any update dialog is dismissed before finish(), so none stays open on the closed
			// splash screen.
			appUpdateTask.disDialog();
		}
		finish();
	}

	@Override
	public void uploadDialogAfter(boolean flag) {
		// When flag is true, the splash screen just closes. When it is false, start-up continues:
		// with no "uid" stored in preferences the lead page opens, otherwise login() runs.
		if (flag) {
			finish();
		} else {
			uid = PreferencesUtil.getString(this, "uid", null);
			if (uid == null) {
				openLeadPage();
			} else {
				login();
			}
		}

	}

	private class ImgDisplayFinished extends SimpleImageLoadingListener {
		@SuppressWarnings("deprecation")
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			eventImg.setBackground(new BitmapDrawable(getResources(),
					loadedImage));
			eventImg.setVisibility(View.VISIBLE);
			checkUpdate();
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			checkUpdate();
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			checkUpdate();
		}
	}

	private void showNetworkTips() {
		// Offline: a dialog whose OK button opens the wireless settings. Online: the update check
		// restarts only if a dialog had been shown, so a normal online resume does not start a
		// second check.
		if (!AndroidUtil.checkInternetConnection(this
				.getApplicationContext())) {
			tipsDialog = new TipsDialog("\u5f53\u524d\u6ca1\u6709\u53ef\u7528\u7684\u7f51\u7edc\uff0c\u70b9\u51fb\u786e\u8ba4\u8fdb\u884c\u8bbe\u7f6e",
					getSupportFragmentManager(),
					new TipsDialog.OnOkBtnClickListener() {

						@Override
						public void onOkBtnClick() {
							AppStartActivity.this.startActivity(new Intent(
									Settings.ACTION_WIRELESS_SETTINGS));
						}
					});
		} else {
			if (tipsDialog != null) {
				tipsDialog.dismiss();
				tipsDialog = null;
				checkUpdate();
			}
		}

	}

	private class NetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(),
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Broadcasts arriving while the screen is paused are ignored; onResume rechecks
				// the network anyway.
				if (isFront) {
					showNetworkTips();
				}
			}
		}

	}
}
