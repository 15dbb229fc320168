/*
 * Login screen with a phone field, a second field sent as the password, and buttons for requesting
 * a code, logging in and opening ForMiMa. One listener object builds each request's parameters by
 * task id in lauchNewHttpTask and handles the reply by the same id in onTaskComplete. Logging in
 * takes two chained requests. Id 1 sends the name and password and stores the returned uid and
 * userId. Id login_btn then sends that uid, saves the profile fields into preferences and opens
 * the next screen. mLastClickTime is shared between the click handler and the callbacks to
 * throttle code requests, and any failure resets it to 0.
 */
package cn.com.daldebex.felicity.index;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.daldebex.felicity.ForMiMa;
import cn.com.daldebex.felicity.PhoneForActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppLoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText loginPhone;
	private EditText loginCode;
	private Button getMaskBtn;
	private Button loginBtn;
	private Button forBtn;
	private int wangcheng;
	/**
	 * Time in milliseconds of the last code request or reply. 0 means no throttle applies, so
	 * failures set it back to 0 to allow an immediate retry.
	 */
	private long mLastClickTime = 0;
	/**
	 * Throttle window in seconds, compared against whole seconds elapsed.
	 */
	private final int interval = 60;
	private SharedPreferences preferences;
	/**
	 * Loaded from preferences in initData, replaced by the id 1 reply, and sent as the only extra
	 * field of the login_btn request.
	 */
	private String uid=null;
	private String storedUserId;
	private int roleId;
	private int finishInitStatus;
	private int TodyTakePhoto;
	private Integer todayphoto;
	private int yesterdayTakePhoto;
	private ImageView loginReturn;
	private int userids;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_login);
		initView();
		initData();
	}
	private void initData() {
		uid=PreferencesUtil.getString(AppLoginActivity.this, "uid", null);
		storedUserId =PreferencesUtil.getString(AppLoginActivity.this, "userIdss", null);
	}
	private void initView() {
		loginPhone = (EditText) this.findViewById(R.id.login_phone);
		loginCode = (EditText) this.findViewById(R.id.login_code);
		getMaskBtn = (Button) this.findViewById(R.id.get_mask_btn);
		loginBtn = (Button) this.findViewById(R.id.login_btn);
		forBtn = (Button) this.findViewById(R.id.for_btn);
		getMaskBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		forBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_mask_btn:// 获取验证码
			if (TextUtils.isEmpty(loginPhone.getText())) {
				Toast.makeText(AppLoginActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// Accepts exactly 11 characters, all digits. Anything else shows a toast and
				// clears the field.
				if (loginPhone.length() == 11 && TextUtils.isDigitsOnly(loginPhone.getText())) {
					if(mLastClickTime!=0){
						// Integer division truncates. After 45.7 s, second is 45 and times is 15,
						// so the toast asks the user to wait 15 s. At exactly 60 s times is 0, and
						// above 60 s second exceeds interval; both cases send a new request.
						long second = (System.currentTimeMillis() - mLastClickTime) / 1000;
						String timeGap = String.valueOf(second);
						long times=(interval-second);
						if ((times!=0) && (second <= interval)) {
							Toast.makeText(AppLoginActivity.this, times+"秒后重新获取", Toast.LENGTH_SHORT).show();
							Log.d("second", timeGap);
						}else{
							// Stamped before sending so that a second tap during the request is
							// already throttled; the reply stamps it again.
							mLastClickTime = System.currentTimeMillis();
							asyncTaskCompleteListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_getmobile.jsp",null);
						}
					}else{
						mLastClickTime = System.currentTimeMillis();
						asyncTaskCompleteListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_getmobile.jsp",null);
					}
				} else {
					Toast.makeText(AppLoginActivity.this, "手机号码号码错误", Toast.LENGTH_SHORT).show();
					loginPhone.setText("");
				}
			}
			break;
		case R.id.login_btn: // 登陆按钮
			if (TextUtils.isEmpty(loginPhone.getText())) {
				Toast.makeText(AppLoginActivity.this, "帐号名称不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isEmpty(loginCode.getText())) {
					Toast.makeText(AppLoginActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					// Starts step one with id 1 rather than the button id. The password is read
					// into the parameter map synchronously inside lauchNewHttpTask, so clearing
					// the field on the next line does not affect this request.
					asyncTaskCompleteListerner.lauchNewHttpTask(1, "http://203.0.113.10/app_getuid.jsp",null);
					loginCode.setText("");
				}
			}
			break;
		case R.id.for_btn:// 忘记密码
			Intent intent=new Intent(AppLoginActivity.this,ForMiMa.class);
			startActivity(intent);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		@Override
		public void onTaskComplete(int asyncTaskId,Map<String, Object> param, String dbstr) {
			if (!TextUtils.isEmpty(dbstr)) {
				try {
					JSONObject jsonObject = new JSONObject(dbstr);
					if (jsonObject != null) {
						if (asyncTaskId == R.id.get_mask_btn) {
							String tip;
							int result = jsonObject.optInt("result");
							if (result==1) {
								tip = "获取成功！";
							} else {
								tip = jsonObject.optString("errMsg");
							}
							// The 60 s window restarts from the reply time, whether or not the
							// server reported success.
							mLastClickTime=System.currentTimeMillis();
							Toast.makeText(AppLoginActivity.this,tip , Toast.LENGTH_LONG).show();
						}
						if(asyncTaskId==1){//请求uid并存入共享参数
							int result = jsonObject.optInt("result");
							if (result==1) {
								uid=jsonObject.optString("uid");
								storedUserId=jsonObject.optString("userId");
								PreferencesUtil.setString(AppLoginActivity.this, "uid",uid);
								PreferencesUtil.setString(AppLoginActivity.this, "userIdss", storedUserId);
								// Step two of login is started only after uid has been saved and
								// stored in the field that lauchNewHttpTask reads.
								asyncTaskCompleteListerner.lauchNewHttpTask(R.id.login_btn,"http://203.0.113.10/app_login.jsp",null);
							}else{
								String tip = jsonObject.optString("errMsg");
								Toast.makeText(AppLoginActivity.this,tip , Toast.LENGTH_LONG).show();
							}
						}
						if (asyncTaskId == R.id.login_btn) {// 获取数据源处理
							int result = jsonObject.optInt("result");
							if (result==1) {
								Intent intent=new Intent();
								roleId=jsonObject.optInt("roleId");
								int sNum=jsonObject.optInt("sNum");
								int tNum=jsonObject.optInt("tNum");
								userids=jsonObject.optInt("userId");
								// The numeric userId is saved as an int under "userId", separately
								// from the string stored under "userIdss" in step one.
								PreferencesUtil.setInt(AppLoginActivity.this, "userId", userids);
								wangcheng=jsonObject.optInt("finishInitPropertyQ");
								Log.i("wangcheng", "wangcheng"+wangcheng);
								finishInitStatus=jsonObject.optInt("finishInitStatus");
								yesterdayTakePhoto=jsonObject.optInt("yesterdayTakePhoto");
								String AppFileDir=jsonObject.optString("userPicPath");//用户图片
								TodyTakePhoto=jsonObject.optInt("toayTakePhoto");// 今天是否拍了照片
								Log.d("TodyTakePhoto", "TodyTakePhoto"+TodyTakePhoto+yesterdayTakePhoto);
								PreferencesUtil.setInt(AppLoginActivity.this, "TodyTakePhoto",TodyTakePhoto);
								String name=jsonObject.optString("nickName");
								PreferencesUtil.setInt(AppLoginActivity.this, "finishInitStatus", finishInitStatus);
								PreferencesUtil.setInt1(AppLoginActivity.this, "finishInitPropertyQ", wangcheng);
								PreferencesUtil.setInt(AppLoginActivity.this, "yesterdayTakePhoto", yesterdayTakePhoto);
								PreferencesUtil.setInt(AppLoginActivity.this, "roleId", roleId);
								PreferencesUtil.setInt(AppLoginActivity.this, "sNum", sNum);
								PreferencesUtil.setInt(AppLoginActivity.this, "tNum", tNum);
								PreferencesUtil.setString(AppLoginActivity.this, "nickName",name);
								PreferencesUtil.setString(AppLoginActivity.this, "userPicPath",AppFileDir);
								String phoneNum=jsonObject.optString("tel");
								// With no phone number on the account, PhoneForActivity opens with
								// tag "1" and this screen stays, so Back returns to login.
								// Otherwise ActivityMain opens and this screen finishes.
								if (TextUtils.isEmpty(phoneNum)) {
									intent.setClass(AppLoginActivity.this, PhoneForActivity.class);
									intent.putExtra("tag", "1");
									startActivity(intent);
								}else {
									intent.setClass(AppLoginActivity.this, ActivityMain.class);
									startActivity(intent);
									finish();
								}
							} else {
								String tip= jsonObject.optString("errMsg");
								Toast.makeText(AppLoginActivity.this, tip, Toast.LENGTH_LONG).show();
								mLastClickTime=0;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(AppLoginActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
					mLastClickTime=0;
				}
			} else {
				Toast.makeText(AppLoginActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
				mLastClickTime=0;
			}
			// Runs after every reply, success or not, to close the dialog opened in onPreExecute.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			// Shown for every request, including the code request, with the same login message.
			showDialog("正在登录");
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(AppLoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			mLastClickTime=0;
                    closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,Map<String, Object> param) {
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			// Parameters depend on the task id: the code request sends the phone number as "tel",
			// step one sends "userName" and "psw", and step two sends "uid".
			if (asyncTaskId == R.id.get_mask_btn) {
				param.put("tel", loginPhone.getText().toString());
			}
			if(asyncTaskId==1){
				param.put("userName", loginPhone.getText().toString());
				param.put("psw",loginCode.getText().toString());
			}
			if (asyncTaskId == R.id.login_btn) {
				param.put("uid", uid);
			}
			BaseNetMap.DefMap(param);
			// This listener is passed as the callback so replies return to onTaskComplete or
			// onOAException, together with the activity.
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,asyncTaskId, AppLoginActivity.this);
			dataTask.execute();
		}
	};
}
