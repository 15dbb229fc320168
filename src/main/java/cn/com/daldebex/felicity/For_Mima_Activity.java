/*
 * Forgotten-password screen: the user asks for a verification code, enters it, types the new
 * password twice and submits the reset. Both buttons go through the listener's lauchNewHttpTask,
 * which fills the request parameters by button id and runs an HttpDataNewTask. The JSON reply
 * comes back in onTaskComplete under the same id. mLastClickTime throttles code requests to one
 * per interval seconds. It restarts when a code reply is parsed, and it is reset to 0 when a reply
 * is empty or unparseable, on a network exception, and when a reset is rejected.
 */
package cn.com.daldebex.felicity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.SinException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码页面
 * 
 */
public class For_Mima_Activity extends BaseActivity implements View.OnClickListener {
	
	private EditText username_et;
	private TextView username_tv;
	private EditText code_et;
	private EditText userpsw_et, user_psw_et;//第一次输入新密码，第二次输入新密码；两次要一直；
	private Button sumit_bt;
	private Button code_bt;
	private long mLastClickTime = 0;
	/**
	 * Taken from the launching intent; if empty, it is read from username_et when a code is
	 * requested.
	 */
	private String userName;
	private String userpsw;
	private final int interval = 60; //60秒获取一次验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for__mima_);
		
		if(getIntent()!=null){
			userName = getIntent().getStringExtra("userName");
		}
		
		initView();
		
	}
	
	private void initView(){
		username_et = (EditText) findViewById(R.id.usename);
		username_tv = (TextView) findViewById(R.id.username);
		username_tv.setText(userName);
		code_et = (EditText) findViewById(R.id.code);
		userpsw_et = (EditText) findViewById(R.id.userpsw);//新密码第一次输入
		user_psw_et = (EditText) findViewById(R.id.user_psw);//第二次输入
		sumit_bt = (Button) findViewById(R.id.userpsw_btn);
		sumit_bt.setOnClickListener(this);
		code_bt = (Button) findViewById(R.id.get_mask_btn);//获取验证码
		code_bt.setOnClickListener(this);
		findViewById(R.id.go_back).setOnClickListener(this);
		
		// The two new-password fields stay hidden until some code text has been entered.
		code_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(code_et.getText())){
					userpsw_et.setVisibility(View.VISIBLE);
					user_psw_et.setVisibility(View.VISIBLE);
				}else{
					userpsw_et.setVisibility(View.GONE);
					user_psw_et.setVisibility(View.GONE);
				}
				
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.for__mima_, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back://返回
			finish();
			break;
		case R.id.get_mask_btn://获取验证码
			// Whole seconds since the last request, truncated: at 59.9 s currentTime is 59 and the
			// toast says 1 second remains, while at 60 s or later the request goes through.
			if (mLastClickTime != 0) {//超过60秒后才可以重新获取验证码
				long currentTime = (System.currentTimeMillis() - mLastClickTime) / 1000;
				// True once currentTime reaches interval; after 45 s it shows 15 seconds left and
				// breaks before any request is sent.
				if ((interval - currentTime) == 0 || currentTime > interval) {
					mLastClickTime = System.currentTimeMillis();
				} else {
					
					Toast.makeText(this, (interval - currentTime) + "秒后重新获取", Toast.LENGTH_SHORT).show();
					Log.d("second", currentTime + "");
					break;
				}
			} else {
				mLastClickTime = System.currentTimeMillis();
			}
			if (TextUtils.isEmpty(userName)) userName = username_et.getText().toString();
			asyncTaskCompleteListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_get_psw_code.jsp", null);
			code_et.setVisibility(View.VISIBLE);
			break;
			
		case R.id.userpsw_btn://修改密码
			// Checks run in order: code, first password, second password, match. The first failure
			// shows a toast and stops without a request.
			if(TextUtils.isEmpty(code_et.getText())){
				Toast.makeText(this, "验证码为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(userpsw_et.getText())){
				Toast.makeText(this, "密码为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(user_psw_et.getText())){
				Toast.makeText(this, "密码为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!TextUtils.equals(userpsw_et.getText().toString(), user_psw_et.getText().toString())){
				Toast.makeText(this, "二次输入的密码不一致", Toast.LENGTH_LONG).show();
				break;
			}
			// Stored in a field because lauchNewHttpTask reads it when it builds the request
			// parameters.
			userpsw = userpsw_et.getText().toString();
			asyncTaskCompleteListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_set_psw_code.jsp", null);
			break;

		default:
			break;
		}
	
	}

	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			if(!TextUtils.isEmpty(result)){
				JSONObject root;
				try {
					root = new JSONObject(result);
					if (root != null){
						// Both branches read the integer "result"; optInt gives 0 when it is
						// missing, so anything other than 1 counts as failure and shows errMsg.
						if (asyncTaskId == R.id.get_mask_btn) {
							int status = root.optInt("result");
							String msg = "";
							if (status == 1) {
								msg = "获取成功！";
							} else {
								msg = root.optString("errMsg");
							}
							// Restarts the 60-second wait from when the reply arrives, whether or
							// not the server accepted the request.
							mLastClickTime = System.currentTimeMillis();
							Toast.makeText(For_Mima_Activity.this, msg, Toast.LENGTH_LONG).show();//设置弹出框提示文字
						}
						if (asyncTaskId == R.id.userpsw_btn) {
							int status = root.optInt("result");
							if (status == 1) {
								Toast.makeText(For_Mima_Activity.this, "重设密码成功",Toast.LENGTH_LONG).show();
								finish();
							} else {
								Toast.makeText(For_Mima_Activity.this, root.optString("errMsg"),Toast.LENGTH_LONG).show();
								// Lets the user request a fresh code immediately after a rejected
								// reset.
								mLastClickTime = 0;
							}
						}
						
					}
				} catch (Exception e) {
					// Unparseable JSON lands here; like an empty reply, it shows a failure toast
					// and clears the throttle.
					e.printStackTrace();
					Toast.makeText(For_Mima_Activity.this, "获取失败！", Toast.LENGTH_LONG).show();
					mLastClickTime = 0;
				}
			}else{
				Toast.makeText(For_Mima_Activity.this, "获取失败！", Toast.LENGTH_LONG).show();//设置弹出框提示文字
				mLastClickTime = 0;
			}
			closeDialog();
		}

		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> parm) {
			// The dialog opened here is closed at the end of onTaskComplete and in onOAException.
			showDialog();
		}

		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(For_Mima_Activity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			mLastClickTime = 0;
			closeDialog();
		}

		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> parm) {
			if (parm == null) {
				parm = new HashMap<String, Object>();
			}
			
			
			// Parameters depend on the task id: a code request sends only userName, while a reset
			// also sends the new password and the entered code.
			if (asyncTaskId == R.id.get_mask_btn) {
				parm.put("userName", userName);
			}
			if (asyncTaskId == R.id.userpsw_btn) {
				parm.put("userName", userName);
				parm.put("psw", userpsw);
				parm.put("code", code_et.getText().toString());
			}
			
			// BaseNetMap.DefMap is applied to the map before it is handed to the task.
			BaseNetMap.DefMap(parm);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, parm, url,
					asyncTaskId, For_Mima_Activity.this);
			dataTask.execute();
		}
	};

}
