/*
 * Runs the launch screen: it animates dots on the welcome text, fetches an optional ad image,
 * checks for an app update, then routes the user onward. FirstActivityPrefetchTask runs after 500
 * ms, and results come back through the two onResult overloads, keyed by request URL. A navigation
 * result shows the first ad picture, then schedules FirstActivitySyncTask. A version result builds
 * an UpdateDialog, whose onUpdateChecked callback leads to navigateNext, which replays saved
 * credentials through app_getuid and app_login or opens the lead page or login screen.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.UserApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.model.AdImage;
import cn.com.daldebex.felicity.model.AppInfo;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.update.UpdateCallback;
import cn.com.daldebex.felicity.update.UpdateDialog;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.PrefsUtils;

import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import org.lorvovan.d3utils.Jumpingeffect.JumpingBeans;
import org.lorvovan.d3utils.d3view.D3View;

public class FirstActivity extends BaseHttpTaskActivity implements UpdateCallback
{

	@D3View
	protected ImageView img;
	private String adPicPath;
	@D3View
	protected TextView welcomText;
	@D3View
	protected ImageView logo360;
	private UpdateDialog updater;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		JumpingBeans.with(welcomText).appendJumpingDots().setLoopDuration(1500).build();
		scheduleSplash();
		logUmengChannel();
	}

	/**
	 * Reads the UMENG_CHANNEL meta-data and prints it; any failure, such as the application having
	 * no meta-data bundle, is logged and otherwise ignored.
	 */
	private void logUmengChannel()
	{
		try
		{
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String msg = appInfo.metaData.getString("UMENG_CHANNEL");
			System.out.println("UMENG_CHANNEL:" + msg);
		} catch (Exception e)
		{
			Logger.logError("AppLog", "msg == " + e);
			e.printStackTrace();
		}
	}

	private void scheduleSplash()
	{
		new Handler().postDelayed(new FirstActivityPrefetchTask(this), 500);
	}

	@Override
	public void onResult(String path, String result, String tag)
	{

		// String results are routed by URL: app_getuid or app_login sends the user to
		// LoginActivity and closes this screen, a navigation string continues the splash after 1
		// second, and a version string goes straight to navigateNext without an update dialog.
		if (path.equals("http://www.server.example/OldAPI/app_getuid.jsp"))
		{
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else if (path.equals("http://www.server.example/NewAPI/getNavigation.action"))
		{
			postSplash(1000);
		} else if (path.equals("http://www.server.example/NewAPI/getVersion.action"))
		{
			navigateNext();
		} else if (path.equals("http://www.server.example/OldAPI/app_login.jsp"))
		{
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
		super.onResult(path, result, tag);
	}

	@Override
	public void onResult(String path, Object obj, String tag)
	{
		super.onResult(path, obj, tag);
		// The uid from app_getuid is kept in memory and prefs before app_login is requested with
		// it, so the login response then lands in the app_login branch below.
		if (path.equals("http://www.server.example/OldAPI/app_getuid.jsp"))
		{
			DaldebexApp.currentUserId = ((User) obj).getUid();
			PrefsUtils.putString("uid", DaldebexApp.currentUserId);
			UserApi.getInstance(getHttpHelper()).login(DaldebexApp.currentUserId);

		} else if (path.equals("http://www.server.example/NewAPI/getVersion.action"))
		{
			updater = new UpdateDialog(this, (AppInfo) obj, this);

		} else if (path.equals("http://www.server.example/OldAPI/app_login.jsp"))
		{
			DaldebexApp.currentUser = (User) obj;
			PrefsUtils.putObject("user_info", DaldebexApp.currentUser);
			MobclickAgent.onProfileSignIn(DaldebexApp.currentUser.getUserId() + "");
			// Chat login is skipped for role id 1; MainActivity opens in either case without
			// waiting for the chat callback.
			if (DaldebexApp.currentUser.getRoleId() != 1)
			{
				loginChat(obj);
			}
			openMainActivity();

		} else if (path.equals("http://www.server.example/NewAPI/getNavigation.action"))
		{
			AdImage ad = (AdImage) obj;
			// Only the first entry's picture is used. An empty list leaves adPicPath unchanged, so
			// while it is still null the splash continues after 1 second.
			if (ad.getList().size() != 0)
			{
				adPicPath = ad.getList().get(0).getPicPath();
			}
			if(!TextUtils.isEmpty(adPicPath)){
				ImageLoader.getInstance().loadImage(adPicPath, new AdImageListener());
			}else{
				postSplash(1000);
			}
		} 

	}

	/**
	 * Every outcome of the ad load continues the splash: 2 seconds once the picture is shown, 1
	 * second on failure or cancel.
	 */
	private class AdImageListener extends SimpleImageLoadingListener
	{
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			img.setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
			img.setVisibility(View.VISIBLE);
			postSplash(2000);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
		{
			postSplash(1000);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view)
		{
			postSplash(1000);
		}
	};

	private void openMainActivity()
	{
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	private void postSplash(int delayTime)
	{
		new Handler().postDelayed(new FirstActivitySyncTask(this), delayTime);
	}

	@Override
	public void onUpdateChecked(boolean finish)
	{
		// true closes this activity; false closes the dialog if one was created and continues
		// navigation.
		if (finish)
		{
			finish();
		} else
		{
			if (updater != null)
				updater.close();
			navigateNext();
		}
	}

	public void navigateNext()
	{
		// Replays the account and password that LoginActivity saved under these keys; the
		// app_getuid answer then drives the rest of the chain in onResult.
		if (PrefsUtils.isLoggedIn())
		{
			UserApi.getInstance(getHttpHelper()).getUserId(DaldebexApp.prefs.getString("ewqwsqwsf", ""), DaldebexApp.prefs.getString("sfasfdcgv", ""));
		} else
		{
			visitorCheckAndNavigate();
		}
	}

	private void visitorCheckAndNavigate()
	{
		// The flag defaults to true, so the lead page shows until LoginActivity stores false after
		// a role id 1 login.
		if (DaldebexApp.prefs.getBoolean(AppConstants.visitorXmlKey, true))
		{
			// first visit: goto lead page
			startActivity(new Intent(this, LeadPageActivity.class));
			finish();
		} else
		{
			// not first visit & goto login page
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	public void loginChat(Object result)
	{
		try
		{
			final long start = System.currentTimeMillis();
			Logger.logVerbose("AppLog", "登录环信");
			// The chat account is the user id up to the first underscore, so 123_abc logs in as
			// 123; any exception is printed and the flow goes on.
			EMChatManager.getInstance().login(DaldebexApp.currentUserId.split("_")[0], "CHAT_PASSWORD", new FirstActivityLoginCallback(this, start));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
