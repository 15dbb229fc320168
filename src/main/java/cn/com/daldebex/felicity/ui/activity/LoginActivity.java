/*
 * Signs a user in with account and password or as a visitor, then decides where to go next. A
 * password login first asks app_getuid for a user id, saves the id and credentials, then requests
 * app_login. The visitor button requests app_login directly with AppKeys.shortCode. The app_login
 * result saves the user, starts chat login for roles other than 1, and opens BindPhoneActivity or
 * MainActivity. Every string result is shown as a toast.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.UserApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.config.AppKeys;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.PrefsUtils;

import com.easemob.chat.EMChatManager;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.LoadingDialog;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class LoginActivity extends BaseHttpTaskActivity {
	public static boolean isFront = false;
	public static final String extra_is_reLogin = "extra_is_reLogin";

	@D3View
	protected D3TitleView titleView;

	@D3View
	protected EditText etAccount;
	@D3View
	protected EditText etPwd;
	@D3View(click = "onClick")
	protected TextView btnLogin;
	@D3View(click = "onClick")
	protected TextView visitor;
	@D3View(click = "onClick")
	protected TextView forgetPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		titleView.initTitle("登录");
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		// Prefills the account field from the value saved under ewqwsqwsf by an earlier app_getuid
		// success.
		String phone = DaldebexApp.prefs.getString("ewqwsqwsf", "");
		if (!TextUtils.isEmpty(phone)) {
			etAccount.setText(phone);
		}
	}

	@Override
	protected void onPause() {
		isFront = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isFront = true;
		super.onResume();
	}
	@Override
	public void onResult(String path, String result, String tag) {	
		super.onResult(path, result, tag);
		D3Toast.makeText(this, result);
	}

	@Override
	public void onResult(String path, Object obj, String tag) {
		if (path.equals("http://www.server.example/OldAPI/app_login.jsp")) {// 登录成功
			saveUser((User) obj);
			if (DaldebexApp.currentUser.getRoleId() != 1) {// 游客禁止登录
				loginChat(obj);
			}
			navigateAfterLogin(obj);
		} else if (path.equals("http://www.server.example/OldAPI/app_getuid.jsp")) {// 获取登录id
			User user = (User) obj;
			DaldebexApp.currentUserId = user.getUid();
			UserApi.getInstance(getHttpHelper()).login(
					user.getUid());
			// These saved values are what FirstActivity.navigateNext replays on a later launch.
			PrefsUtils.putString("uid", DaldebexApp.currentUserId);
			PrefsUtils.putString("ewqwsqwsf", etAccount.getText().toString());
			PrefsUtils.putString("sfasfdcgv", etPwd.getText().toString());
		}
	}

	private void navigateAfterLogin(Object obj) {
		dismissLoadingDialog();
		// Users other than role id 1 with no phone number must bind one first. Otherwise
		// MainActivity opens with CLEAR_TOP, adding extra_is_remove only when MainActivity.ctx is
		// already set. This screen finishes in both cases.
		if (TextUtils.isEmpty(((User) obj).getTel())
				&& DaldebexApp.currentUser.getRoleId() != 1) {
			startActivity(new Intent(this, BindPhoneActivity.class));
		} else {
			Logger.logVerbose("AppLog", "登录界面 :MainActivity.ctx!=null"+(MainActivity.ctx!=null));
			Intent i = new Intent(this, MainActivity.class);
			if (MainActivity.ctx != null) {
				i.putExtra("extra_is_remove", true);
			}
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		finish();
	}

	private void saveUser(User user) {
		DaldebexApp.currentUser = user;
		// Role id 1 users are not stored; instead the visitor flag is cleared, so later launches
		// go to the login page rather than the lead page.
		if (user.getRoleId() != 1) {
			PrefsUtils.putObject("user_info", user);
		} else {
			PrefsUtils.putBoolean(AppConstants.visitorXmlKey, false);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:// 登录按钮
			if (TextUtils.isEmpty(etAccount.getText().toString())
					|| TextUtils.isEmpty(etPwd.getText().toString())) {
				D3Toast.makeText(this, "请输入账号密码");
			} else {
				UserApi.getInstance(getHttpHelperWithLoading()).getUserId(
						etAccount.getText().toString(),
						etPwd.getText().toString());
				// The dismiss listener is attached only when a loading dialog exists. The button
				// is then made unclickable so it cannot be tapped again in this branch.
				LoadingDialog loadingDialog = getLoadingDialog();
				if(loadingDialog != null){
					loadingDialog.setOnDismissListener(new LoginDismissListener(this));
				}
				btnLogin.setClickable(false);
			}
			break;
		case R.id.visitor:// 游客登录
			UserApi.getInstance(getHttpHelperWithLoading()).login(AppKeys.shortCode);
			// currentUserId is set right after the request is issued, before its app_login result
			// arrives.
			DaldebexApp.currentUserId = AppKeys.shortCode;
			break;
		case R.id.forgetPwd:// 找回账号
			startActivity(new Intent(this, ForgetAccountActivity.class));
			break;
		default:
			break;
		}
	}

	public void loginChat(Object result) {
		try {
			Logger.logVerbose("AppLog", "登录环信");
			final long start = System.currentTimeMillis();
			// Same chat login as FirstActivity.loginChat but with LoginCallback: the account is
			// the user id up to the first underscore, and exceptions are only printed.
			EMChatManager.getInstance().login(DaldebexApp.currentUserId.split("_")[0], "CHAT_PASSWORD", new LoginCallback(this,start));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
