/*
 * Lets the user bind or change a phone number by requesting a verification code and then
 * submitting it. The screen mode comes from the "tag" intent extra: "1" shows a skip button and
 * opens the main screen after success, while "2" hides skip, shows a back arrow and simply closes
 * after success. onClick validates input and hands a view id to the anonymous listener, whose
 * lauchNewHttpTask builds the request parameters and starts the network task. The same id comes
 * back as asyncTaskId to select how the reply is handled, and mLastClickTime is shared by both
 * sides to enforce the wait between code requests.
 */
package cn.com.daldebex.felicity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.main.ActivityMain;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneForActivity extends BaseActivity implements View.OnClickListener {

	private EditText phone_et;// 手机
	private Button code_bt, sumit_bt, jump_bt;
	private ImageView go_back;// 返回
	/**
	 * Zero means no cooldown is running; otherwise it holds the millisecond time the current
	 * countdown started, and it is reset to 0 after any failure so the user can retry at once.
	 */
	private long mLastClickTime = 0; // 最后点击时间（用以判断防止快速重复点击）
	private EditText code_et; // 验证码
	private String uid; // 用户ID
	private String tag; // 页面类型：1 绑定手机号，2 改变手机号
	/**
	 * Seconds the user must wait between two verification-code requests.
	 */
	private final int interval = 60; // 倒计时 时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_for);
		// The tag must be read before initView, because initView decides from it which of the skip
		// and back buttons to show.
		if (getIntent() != null) { // 获取intent
			tag = getIntent().getStringExtra("tag");
		}
		initView();
		inintDate();
	}

	// 初始化 view
	private void initView() {
		phone_et = (EditText) findViewById(R.id.cellphone); // 手机
		sumit_bt = (Button) findViewById(R.id.sumit_btn); // 提交按钮
		jump_bt = (Button) findViewById(R.id.jump_btn); // 跳转按钮
		jump_bt.setOnClickListener(this); // 设置监听事件
		code_et = (EditText) findViewById(R.id.login_code); // 验证码
		code_bt = (Button) findViewById(R.id.get_mask_btn); // 获取验证码
		go_back = (ImageView) findViewById(R.id.go_back); // 返回
		go_back.setOnClickListener(this);
		code_bt.setOnClickListener(this);
		sumit_bt.setOnClickListener(this);
		go_back.setVisibility(View.GONE); // 默认隐藏返回按钮
		// With any other tag the skip button stays visible and the back arrow stays hidden.
		if (tag.equals("2")) { // 根据状态判断等于2是改变手机号所以显示返回按钮
			jump_bt.setVisibility(View.GONE);
			go_back.setVisibility(View.VISIBLE);
		}
		go_back.setOnClickListener(this);
	}

	// 初始化数据
	private void inintDate() {
		// The stored user id, or null when none is saved; it is sent as "uid" with both requests.
		uid = PreferencesUtil.getString(PhoneForActivity.this, SConstants.UIDKEY, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.phone_for, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back: // 返回
			finish();
			break;
		case R.id.get_mask_btn: // 获取验证码
			if (TextUtils.isEmpty(phone_et.getText())) {
				Toast.makeText(PhoneForActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Requires exactly 11 characters, all digits; a failing entry is cleared so the user
			// types it again.
			if (phone_et.length() != 11 || !TextUtils.isDigitsOnly(phone_et.getText())) {
				Toast.makeText(PhoneForActivity.this, "手机号码号码错误", Toast.LENGTH_SHORT).show();
				phone_et.setText("");
				return;
				// 手机验证
			}
			// Integer division truncates to whole seconds. Example: a click 15.7 s after the last
			// gives second = 15, so the toast says 45 seconds remain and nothing is sent; at
			// exactly 60 s the difference is 0, and past 60 s the second test fails, so in both
			// cases the request goes out and the clock restarts.
			if (mLastClickTime != 0) { // 获取验证码时间
				long second = (System.currentTimeMillis() - mLastClickTime) / 1000;
				if ((interval - second) != 0 && (second <= interval)) {
					Toast.makeText(PhoneForActivity.this, (interval - second) + "秒后重新获取", Toast.LENGTH_SHORT).show();
					Log.d("second", second + "");
					return;
				}
				mLastClickTime = System.currentTimeMillis();
			} else
				mLastClickTime = System.currentTimeMillis();
			// The view id doubles as the task id so onTaskComplete can tell the two requests
			// apart; the listener fills in the parameters, so null is passed.
			asyncTaskCompleteListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_get_tel_code.jsp", null);
			break;
		case R.id.sumit_btn:// 提交
			if (TextUtils.isEmpty(phone_et.getText())) {
				Toast.makeText(PhoneForActivity.this, "手机不能为空！", Toast.LENGTH_SHORT).show();
				return; // 提交之前判断是否为空
			}
			if (TextUtils.isEmpty(code_et.getText())) {
				Toast.makeText(PhoneForActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				return; // 判断验证码是否为空
			}
			// Submission applies no cooldown, and the request carries only uid and code; the phone
			// number was sent with the code request.
			asyncTaskCompleteListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_set_tel.jsp", null);
			break;
		case R.id.jump_btn:// 跳转
			Intent intent = new Intent(PhoneForActivity.this, ActivityMain.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shared callbacks for both requests: onPreExecute opens the loading dialog, which
	 * onTaskComplete and onOAException each close.
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
			if (!TextUtils.isEmpty(result)) {
				String msg = "";
				JSONObject jo;
				try {
					jo = new JSONObject(result);
					if (jo != null) {
						if (asyncTaskId == R.id.get_mask_btn) {
							// A result of 1 means success, otherwise the server's errMsg is shown;
							// either way the cooldown restarts from when the reply arrived, not
							// from the click.
							int res = jo.optInt("result");
							if (res == 1) {
								msg = "获取成功！";
							} else
								msg = jo.optString("errMsg");
							mLastClickTime = System.currentTimeMillis();
							Toast.makeText(PhoneForActivity.this, msg, Toast.LENGTH_LONG).show();
						}
						if (asyncTaskId == R.id.sumit_btn) {// 提交
							int res = jo.optInt("result");
							if (res == 1) {
								Toast.makeText(PhoneForActivity.this, "手机绑定成功", Toast.LENGTH_LONG).show();
								// Binding mode ("1") continues to the main screen; any other tag
								// just closes and returns to the previous screen.
								if (tag.equals("1")) {
									Intent intent = new Intent();
									intent.setClass(PhoneForActivity.this, ActivityMain.class);
									PhoneForActivity.this.startActivity(intent);
									PhoneForActivity.this.finish();
								} else
									finish();
							} else {
								Toast.makeText(PhoneForActivity.this, jo.optString("errMsg"), Toast.LENGTH_LONG).show();
								// A rejected submission clears the cooldown so a new code can be
								// requested immediately.
								mLastClickTime = 0;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PhoneForActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
					mLastClickTime = 0;
				}

			} else {
				Toast.makeText(PhoneForActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
				mLastClickTime = 0;
			}
			// Runs after every received reply, including the parse-failure branch, so the dialog
			// never stays open.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException ex) {
			Toast.makeText(PhoneForActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
			mLastClickTime = 0;
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
			// Callers pass null, so a fresh map is built on each launch.
			if (param == null)
				param = new HashMap<String, Object>();
			if (asyncTaskId == R.id.get_mask_btn) { // 获取验证码
				param.put("tel", phone_et.getText().toString());
				param.put("uid", uid);
			}
			if (asyncTaskId == R.id.sumit_btn) { // 提交
				param.put("uid", uid);
				param.put("code", code_et.getText().toString());
			}
			// The map goes to BaseNetMap.DefMap only after the request-specific keys are set and
			// before the task is created.
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url, asyncTaskId, PhoneForActivity.this);
			dataTask.execute();
		}
	};
}
