/*
 * Shows the reward outcome after a daily question has been answered. On creation it reads the
 * stored uid and requests the outcome under task id 2000. The callback puts the message chosen by
 * the response's gotReward into rubberView1. tips_btn opens YiZhaoHuoJiangActivity, and go_back
 * opens DiscoverCaptureFragment and closes this screen.
 */
package cn.com.daldebex.felicity.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.RubberView;

import com.google.gson.Gson;
import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 题库结果 易招结果页面
 */
public class DiscoverYiZhaoResultFragment extends BaseActivity implements View.OnClickListener {

	private ImageView go_back;
	private Button tips_btn;
	private BaseActivity superActivity;
	private RubberView rubberView1;
	private String uid;

	/**
	 * The same listener both launches the request and receives its lifecycle callbacks, with the
	 * task id passed through unchanged.
	 */
	@SuppressLint("NewApi")
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
			// An empty result skips parsing; only the dialog is closed.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					if (json != null && json.optInt("result") == 1) {
						if (asyncTaskId == 2000) {
							// gotReward 1 sets the winning message and 2 sets the try-again
							// message. Any other value leaves the view's text unchanged.
							int winnum = json.optInt("gotReward");
							if (json.optInt("gotReward") == 1) {
								rubberView1.setText("恭喜您中奖了");
							} else if (json.optInt("gotReward") == 2) {
								rubberView1.setText("亲！下次在努力哦！");
							}
						}
					} else {
						// A "result" other than 1 shows the server's errMsg.
						Toast.makeText(DiscoverYiZhaoResultFragment.this, json.optString("errMsg"), Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(DiscoverYiZhaoResultFragment.this, "获取失败", Toast.LENGTH_LONG).show();
				}
			}
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(DiscoverYiZhaoResultFragment.this, "获取失败", Toast.LENGTH_LONG).show();
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
			// initData passes null, so the parameter map is created here before uid is added.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (asyncTaskId == 2000) {
				param.put("uid", uid);
			}
			if (asyncTaskId == R.id.submit_btn) {
				param.put("uid", uid);
			}
			BaseNetMap.DefMap(param);

			HttpDataNewTask newTask = new HttpDataNewTask(this, param, url, asyncTaskId,
					DiscoverYiZhaoResultFragment.this);
			// Above Honeycomb the request runs on the thread pool instead of the default serial
			// executor.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				newTask.execute();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_yizhao_result_fragment);
		// Views must exist before initData, because the response callback writes into rubberView1.
		inintView();
		initData();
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

	/**
	 * 
	 * 初始化控件
	 */
	private void inintView() {

		rubberView1 = (RubberView) findViewById(R.id.rubberView1);
		rubberView1.setOnWipeListener(new RubberView.onWipeListener() {
			@Override
			public void onWipe(int percent) {

			}
		});
		tips_btn = (Button) findViewById(R.id.tips_btn);
		tips_btn.setOnClickListener(this);
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(this);
		// Shows the pressed background while the finger is down and restores it on release.
		// Returning false keeps the click that goes back.
		go_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.go_back1);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.go_back);
					break;

				case MotionEvent.ACTION_CANCEL:

					break;
				}
				return false;
			}
		});
	}

	private void initData() {
		Log.i("sssss", "xsasaassa");
		// uid must be read before the request, because lauchNewHttpTask adds it to the parameters
		// for task 2000.
		uid = PreferencesUtil.getString(DiscoverYiZhaoResultFragment.this, "uid", null);
		asyncTaskCompleteNewListerner.lauchNewHttpTask(2000, "http://203.0.113.10/app_set_reward.jsp", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			goToIndex();
			break;
		case R.id.tips_btn:
			Intent intent2 = new Intent(DiscoverYiZhaoResultFragment.this, YiZhaoHuoJiangActivity.class);
			startActivity(intent2);
			break;
		}
	}

	private void goToIndex() {
		// Finishing here removes the result screen, so Back from the capture screen does not
		// return to it.
		Intent intent = new Intent(DiscoverYiZhaoResultFragment.this, DiscoverCaptureFragment.class);
		startActivity(intent);
		finish();
	}

}
