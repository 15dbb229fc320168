/*
 * Shows an explanation screen, then moves on to AppStartActivity once a version-check request has
 * finished. Each onStart builds a listener and fires request 2000. The listener answers only by
 * posting message codes to the handler field, which waits and then calls openLoad. An empty reply
 * or a reply that parses as JSON gives code 11 and a 1.5-second wait. Malformed JSON or a
 * SinException gives code 111 and a 0.5-second wait.
 */
package cn.com.daldebex.felicity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.index.vo.AppInfo;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.util.AppUpdateTask;
import cn.com.solmetra.android.util.LogUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppExplainActivity extends BaseActivity{
	protected final String TAG = LogUtil.makeLogTag(AppExplainActivity.class);

	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	private AppUpdateTask appUpdateTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_explain);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so an activity that is stopped and started again sends the version
		// request again.
		initNet();
	}

	// 网络加载初始化
	private void initNet() {
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

			@Override
			public void onPreExecute(int requestNum) {

			}

			@Override
			public void onTaskComplete(int requestNum, Map<String, Object> param, String result) {

				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();

					// Both branches of the AppInfo null check post 11, so the parsed object does
					// not change the delay; only a JSONException switches to 111.
					if (requestNum == 2000) {
						try {
							JSONObject jb = new JSONObject(result);
							if (jb == null || TextUtils.isDigitsOnly(jb.toString())) {
								handler.sendEmptyMessage(11);
							} else {
								AppInfo appVos = gson.fromJson(jb.toString(), new TypeToken<AppInfo>() {
								}.getType());
								if (appVos == null) {
									handler.sendEmptyMessage(11);
								} else {
									handler.sendEmptyMessage(11);
								}
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(111);
							e.printStackTrace();
						}

					} else if (requestNum == 2001) {
						LogUtil.d(TAG, result);
					}

				} else {
					// An empty reply to the version check still posts 11, so the app moves on
					// after 1.5 s even with no answer.
					if (requestNum == 2000) {
						handler.sendEmptyMessage(11);
					}
				}

			}

			@Override
			public void onSinException(int requestNum, SinException exception) {
				// Any request failing this way posts 111, the shorter 0.5-second delay.
				LogUtil.d(TAG, "SinExce " + exception.getMessage());
				handler.sendEmptyMessage(111);
			}

			@Override
			public void lauchNewHttpTask(int requestNum, String lauchUrl, Map<String, Object> param) {
				// A null param gets a fresh map before it goes to BaseNetMap.DefMap; only request
				// 2000 adds os=android.
				if (param == null) {
					param = new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(param);

				if (!TextUtils.isEmpty(lauchUrl)) {
					if (requestNum == 2000) {
						param.put("os", "android");
					}

					HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context, requestNum, param, lauchUrl,
							this);
					httpPostTask.execute();

				} else {
					// An empty URL only logs, with no request and no handler message, so the
					// screen would stay until left by hand.
					LogUtil.i(TAG, "url  is null ");
				}

			}

		};

		// Launched with null params; lauchNewHttpTask creates the map.
		asyncTaskCompleteListener.lauchNewHttpTask(2000, "http://203.0.113.10/app_getver.jsp", null);
	}

	// 延时后加载：11 为1.5秒，111 为0.5秒
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						openLoad();
					}
				}, 500);
				break;
			case 11:
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// 1.5秒后将启动app
						openLoad();
					}
				}, 1500); // 1.5秒
				break;
			}
		}
	};

	// 启动app
	private void openLoad() {
		// finish runs after startActivity, so back navigation does not return to this screen.
		Intent intent = new Intent(this, AppStartActivity.class);
		startActivity(intent);
		if (appUpdateTask != null) {
			appUpdateTask.disDialog();
		}
		finish();
	}
}
