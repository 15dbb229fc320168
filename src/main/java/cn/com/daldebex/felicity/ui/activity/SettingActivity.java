/*
 * Settings screen: three checkboxes mirror the notification, sound and shake flags held on the app
 * object, and clickable rows open the password, feedback and about screens, a cache-clean dialog,
 * a version check or logout. onCreate sends a version request while the update row is disabled.
 * onResult enables the row again on failure, or when a newer version is only reported. Password
 * change, cache cleaning and the logout prompt all require a current user whose role id is not 1.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.SystemApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.NotificationHelper;
import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.dialogs.CleanCacheDialog;
import cn.com.daldebex.felicity.model.AppInfo;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.update.UpdateCallback;
import cn.com.daldebex.felicity.update.UpdateDialog;
import cn.com.daldebex.felicity.utils.PrefsUtils;
import cn.com.daldebex.felicity.utils.PushHelper;

import com.easemob.chat.EMChatManager;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class SettingActivity extends BaseHttpTaskActivity implements UpdateCallback {

	@D3View(click = "onClick")
	protected TextView itemEditPassword;
	@D3View(click = "onClick")
	protected TextView itemCleanCache;
	@D3View(click = "onClick")
	protected TextView itemFeedBack;
	@D3View(click = "onClick")
	protected TextView itemAbout;
	@D3View(click = "onClick")
	protected TextView itemLogout;
	@D3View
	protected TextView versionInfo;
	@D3View
	protected D3TitleView titleView;
	@D3View
	protected CheckBox checkNoti;
	@D3View
	protected CheckBox checkSound;
	@D3View
	protected CheckBox checkShake;
	@D3View(click = "onClick")
	protected LinearLayout itemUpdate;

	private UpdateDialog updateDialog;
	private String localVersion;

	NotificationManager notificationManager;
	Notification notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		titleView.initTitle("设置");
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		// Disabled until the version reply arrives, so a second check cannot start while the first
		// is pending.
		itemUpdate.setClickable(false);
		initSettings();
		// localVersion holds what getAppVersion returns when the request is sent, and it is later
		// compared with the msg of the version reply.
		localVersion = SystemApi.getInstance(getHttpHelper()).getAppVersion();
	}

	@Override
	public void onResult(String url, String data, String msg) {
		if (url.equals("http://www.server.example/NewAPI/getVersion.action")) {
			dismissLoadingDialog();
			itemUpdate.setClickable(true);
			versionInfo.setText("获取版本信息失败");
		}
	}

	@Override
	public void onResult(String url, Object data, String msg) {
		if (url.equals("http://www.server.example/NewAPI/getVersion.action")) {
			AppInfo info = (AppInfo) data;
			dismissLoadingDialog();
			if (info.isUpdate()) {
				// If msg differs from localVersion, an update dialog is built with this activity
				// as its callback. If they match, the newer version is only written on the row,
				// which becomes clickable.
				if (!TextUtils.equals(localVersion, msg)) {
					updateDialog = new UpdateDialog(this, info, this);
				} else {
					versionInfo.setText("发现新版本：v" + info.getVersionName());
					itemUpdate.setClickable(true);
				}
			} else {
				versionInfo.setText("已是最新版本：v" + info.getVersionName());
			}
		}
	}

	private void initSettings() {
		checkNoti.setChecked(DaldebexApp.notificationEnabled);
		checkSound.setChecked(DaldebexApp.soundEnabled);
		checkShake.setChecked(DaldebexApp.shakeEnabled);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		checkNoti.setOnCheckedChangeListener(new NotificationSwitchListener(this));
		checkSound.setOnCheckedChangeListener(new SoundSwitchListener(this));
		checkShake.setOnCheckedChangeListener(new ShakeSwitchListener(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.itemEditPassword:
			if(DaldebexApp.currentUser.getRoleId()!=1){
				startActivity(new Intent(this, EditPasswordActivity.class));
			}else{
				D3Toast.makeText(this, "请登录！");
			}
			break;
		case R.id.itemFeedBack:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.itemAbout:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.itemUpdate:
			// A manual check runs only while the row text lacks the up-to-date marker that
			// onResult writes. Otherwise a toast says the app is current.
			if (versionInfo.getText().toString().indexOf("最新版本") < 0) {
				SystemApi.getInstance(getHttpHelperWithLoading()).getAppVersion();
				showLoadingDialog();
			} else {
				D3Toast.makeText(getApplicationContext(), "当前已经是最新版本！");
			}
			break;
		case R.id.itemCleanCache:
			if(DaldebexApp.currentUser.getRoleId()!=1){
				new CleanCacheDialog(this);
			}else{
				D3Toast.makeText(this, "请登录！");
			}
			break;
		case R.id.itemLogout:
			// A signed-in user must confirm in a dialog first, while role id 1 exits at once
			// without asking.
			if(DaldebexApp.currentUser.getRoleId()!=1){
				new TipsDialog(this, "确定要注销并退出吗?", new ConfirmDialogListener(this));
			}else{
				this.logoutAndExit();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onUpdateChecked(boolean updated) {
		// A completed update closes this screen; otherwise any update dialog that was created is
		// told to cancel.
		if (updated) {
			finish();
		} else if (updateDialog != null) {
			updateDialog.handleCancel();
		}
	}
	
	// Clears the stored login state and terminates the process.
	final void logoutAndExit(){
		NotificationHelper.getInstance().cancelAll();
		showLoadingDialog();
		EMChatManager.getInstance().logout();
		PrefsUtils.remove("user_info");
		PrefsUtils.remove("sfasfdcgv");
		PrefsUtils.remove(AppConstants.visitorXmlKey);
		PushHelper.stopPush(getApplicationContext());
		// The main screen is reached through its static ctx field, so it must already exist when
		// this runs.
		MainActivity.ctx.clearEvaluateIfNeeded(true);
		MainActivity.ctx.finish();
		finish();
		// Ending the process also drops every value held in static fields, such as the flags and
		// current user on the app object.
		System.exit(0);
	}
}
