/*
 * Shows a scratch card whose hidden text is a reward message from the server. onCreate binds the
 * views and immediately requests the reward as task 2000; the listener adds the stored uid. A
 * reply with result 1 and gotReward 1 or 2 puts its msg on the RubberView, and any wipe clears the
 * tips label. The tips button opens YiZhaoHuoJiangActivity, and the back image closes the screen,
 * swapping its background while pressed.
 */
package cn.com.daldebex.felicity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.camera.YiZhaoHuoJiangActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.RubberView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingResultActivity extends BaseActivity implements View.OnClickListener{
    
	private ImageView go_back;
	private TextView tip;
	private RubberView rubberView1;
	private Button set_tips_btn;
	/**
	 * Set in initData before the request is launched; lauchNewHttpTask reads this field, so that
	 * order must be kept.
	 */
	private String uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting_result_activity);
		inintView();
		initData();
	}	
	private void inintView() {
		rubberView1 = (RubberView)findViewById(R.id.rubberView1);
		rubberView1.setOnWipeListener(new RubberView.onWipeListener() {
			
			@Override
			public void onWipe(int percent) {
				// Clears the label on any wipe, whatever the reported percentage.
				tip.setText("");
			}
		});
		tip = (TextView)findViewById(R.id.tips);
		set_tips_btn = (Button)findViewById(R.id.set_tips_btn);
		set_tips_btn.setOnClickListener(this);
		go_back = (ImageView)findViewById(R.id.go_back);
		go_back.setOnClickListener(this);
		go_back.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.go_back1);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.go_back);
				}
				
				// Returning false leaves the event unconsumed, so the click listener still gets
				// the tap and finish runs.
				return false;
			}
		});
	}
	private void initData() {
		Log.i("sssss", "xsasaassa");
		uid = PreferencesUtil.getString(SettingResultActivity.this, "uid", null);
		// A null map is allowed here; the listener creates one and adds the uid because the id is
		// 2000.
		asyncTaskCompleteNewListerner.lauchNewHttpTask(2000, "http://203.0.113.10/app_set_reward.jsp", null);
	}
    
	@SuppressLint("NewApi")
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject root = new JSONObject(result);
					
					if (root != null && root.optInt("result") == 1) {
						
						// Only the reward request is handled; gotReward values other than 1 or 2
						// leave the card text unchanged.
						if (asyncTaskId == 2000) {
							int gotReward = root.optInt("gotReward");
							if (root.optInt("gotReward") == 1) {
							rubberView1.setText(root.optString("msg"));
							} 
							else if(root.optInt("gotReward") == 2) {
								rubberView1.setText(root.optString("msg"));
							}
						}
						
					} else {
						// A result other than 1 shows the server's errMsg; a parse failure instead
						// shows the fixed failure toast below.
						Toast.makeText(SettingResultActivity.this, root.optString("errMsg"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(SettingResultActivity.this, "获取失败", Toast.LENGTH_LONG).show();
				}

			}
			closeDialog();
		}
		
		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			// 请求网络前处理(比如开启一个进度条)
			showDialog();
		}
		
		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			// A network failure only closes the dialog; no message is shown and the card keeps its
			// layout text.
			closeDialog();
		}
		
		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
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
			HttpDataNewTask newTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, SettingResultActivity.this);
			// Above Honeycomb, execute runs tasks one at a time on the serial executor, so the
			// thread pool is chosen to keep this request from queuing behind other AsyncTasks.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
			} else {
				newTask.execute();
			}

		}};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
 
 		case R.id.set_tips_btn:
 			Intent intent=new Intent(SettingResultActivity.this ,  YiZhaoHuoJiangActivity.class);
			startActivity(intent);
 			     
 			
 			break;
		default:
			break;
		}	}

}
