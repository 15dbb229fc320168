/*
 * Runs the login screen. A phone-and-password login, a guest login and an SMS code request all go
 * through asyncTaskCompleteListerner, whose request id picks both the parameters sent and the
 * branch that reads the reply. A password or guest login is two chained requests. The first
 * returns a uid, which is saved and sent in a second request. That reply is copied into
 * preferences before the screen moves to ActivityMain, or to PhoneForActivity when no phone number
 * came back. mLastClickTime carries a 60-second throttle on code requests and is reset to 0 by
 * failures. The listener's onPreExecute shows a progress dialog, which its completion and error
 * callbacks close.
 */
package cn.com.daldebex.felicity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.For_Mima_Activity;
import cn.com.daldebex.felicity.GetTuiPushReceiver;
import cn.com.daldebex.felicity.PhoneForActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录
 *
 */
public class AppLoginActivity extends BaseActivity implements OnClickListener,OnFocusChangeListener {

	private EditText loginPhone, loginCode;
	private Button getMaskBtn, loginBtn,forBtn;
	private RelativeLayout layout;
	private TextView tv;
	private TextView visitor;
	private ImageView loginReturn;
	/**
	 * Time in ms of the last code request or code reply. 0 means none, which turns the throttle
	 * check off.
	 */
	private long mLastClickTime = 0;
	/**
	 * Throttle window for code requests, in seconds, compared against whole seconds elapsed.
	 */
	private final int interval = 60;
	private static final int POST_GUI_CID_TO_SERVER = 100;
	/**
	 * Request id for the guest login. It shares one id space with 1 and with the R.id values used
	 * as request ids, so these must stay distinct.
	 */
	private static final int VISITOR = 1000;
	/**
	 * Loaded from preferences in initData and replaced by the uid from a successful getuid reply.
	 * It is the only own parameter of the login request.
	 */
	private String uid = null;
	private String storedUserId;
	private int finishInitStatus;
	private int wangcheng;
	private int yesterdayTakePhoto;
	private int TodyTakePhoto;
	private Integer todayphoto;
	private SharedPreferences preferences;
	private int userids;
	private int roleId;

	// 向服务器提交推送clientId
	private AsyncTaskCompleteNewListerner<String> postGuiCid = new AsyncTaskCompleteNewListerner<String>() {

		// Only logs the reply: a result of 1 counts as success, and anything else, parse errors
		// included, changes no state.
		@Override
		public void onTaskComplete(int requestId, Map<String, Object> param, String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject rootObject = new JSONObject(result);
					new Gson();
					DaldebexUtil.log("putClientId:result=" + result.toString());
					if (rootObject != null && rootObject.optInt("result") == 1) {
						DaldebexUtil.log("putClientId:result=提交成功");
						DaldebexUtil.log("putClientId:result=提交成功");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (!TextUtils.isEmpty(result)) {
				DaldebexUtil.log("putClientId:result=" + result.toString());
			} else {
				DaldebexUtil.log("putClientId:result=null");
			}
		}

		@Override
		public void onPreExecute(int requestId, String url, Map<String, Object> param) {
		}

		@Override
		public void onOAException(int requestId, SinException exception) {
		}

		// param must not be null: uid and the push clientId are written straight into it, with no
		// fallback map as in the other listener.
		@Override
		public void lauchNewHttpTask(int requestId, String lauchUrl, Map<String, Object> param) {
			param.put("uid", uid);
			param.put("cid", DaldebexUtil.GETTUICID);
			BaseNetMap.DefMap(param);

			HttpDataNewTask httpPostTask = new HttpDataNewTask(this, param, lauchUrl, requestId, AppLoginActivity.this);
			httpPostTask.execute();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_login2);
		initView();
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

	// 点击空白处隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent poEvent) {
		// Returns true, consuming the touch, only when a soft keyboard was actually hidden. With
		// no focused view, getCurrentFocus gives null, the resulting exception is swallowed and
		// false is returned.
		boolean bool = false;

		try {
			InputMethodManager loInputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (loInputMgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0)) {
				bool = true;
			}

		} catch (Exception loE) {
		}

		return bool;

	}

	private void initData() {
		// Both values start null on a fresh install; a successful uid reply overwrites them.
		uid = PreferencesUtil.getString(this, "uid", null);
		storedUserId = PreferencesUtil.getString(this, "userIdss", null);
	}

	private void initView() {
		// 获取控件
		layout = (RelativeLayout) this.findViewById(R.id.bg);
		// Decoded through readBitMap in RGB_565 to cut the background's memory.
		Bitmap bitmap = readBitMap(AppLoginActivity.this, R.drawable.login_bg);
		Drawable drawable = new BitmapDrawable(bitmap);
		layout.setBackgroundDrawable(drawable);
		tv = (TextView) this.findViewById(R.id.forget_pwd);
		visitor = (TextView) this.findViewById(R.id.visitor);
		loginPhone = (EditText) this.findViewById(R.id.login_phone);
		loginCode = (EditText) this.findViewById(R.id.login_code);
		getMaskBtn = (Button) this.findViewById(R.id.get_mask_btn);
		loginBtn = (Button) this.findViewById(R.id.login_btn);
		forBtn = (Button) this.findViewById(R.id.for_btn);
		
		// 添加点击事件监听器
		getMaskBtn.setOnClickListener(AppLoginActivity.this);
		loginBtn.setOnClickListener(AppLoginActivity.this);
		forBtn.setOnClickListener(AppLoginActivity.this);
		this.tv.setOnClickListener(this);
		this.visitor.setOnClickListener(this);
		loginPhone.setOnClickListener(this);
		loginCode.setOnClickListener(this);
		
		//添加焦点监听事件
		loginPhone.setOnFocusChangeListener(this);
		loginCode.setOnFocusChangeListener(this);

	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		// 点击获取验证码
		case R.id.get_mask_btn:
			// Only an 11-character, all-digit entry passes. A 10-digit entry, for example, is
			// rejected and the field is cleared.
			if (TextUtils.isEmpty(loginPhone.getText())) {
				Toast.makeText(AppLoginActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (loginPhone.length() != 11 || !TextUtils.isDigitsOnly(loginPhone.getText())) {
				Toast.makeText(AppLoginActivity.this, "手机号码号码错误", Toast.LENGTH_SHORT).show();
				loginPhone.setText("");
			} else {
				// A zero mLastClickTime skips the wait entirely, which is how failures re-enable
				// the code request at once.
				if (mLastClickTime != 0) {
					long second = (System.currentTimeMillis() - mLastClickTime) / 1000;
					// Elapsed time is floored to whole seconds. Clicked 15 s earlier, second is 15
					// and the toast says 45 seconds remain. At 59.9 s, second is 59 and one more
					// second is asked for. At 60 s or later the check passes and the request goes
					// out.
					if (interval - second != 0 && second <= interval) {
						Toast.makeText(AppLoginActivity.this, (interval - second) + "秒后重新获取", Toast.LENGTH_SHORT)
								.show();
						Log.d("second", second + "");
						return;
					} else {
						mLastClickTime = System.currentTimeMillis();
					}
				} else {
					mLastClickTime = System.currentTimeMillis();
				}

				// The view id doubles as the request id; lauchNewHttpTask adds the phone number as
				// tel under it.
				asyncTaskCompleteListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_getmobile.jsp",
						null);
				
			}
			break;
		case R.id.login_btn:
			if (TextUtils.isEmpty(loginPhone.getText())) {
				Toast.makeText(AppLoginActivity.this, "帐号名称不能为空！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(loginCode.getText())) {
				Toast.makeText(AppLoginActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// Step one of the login chain; its reply is handled under request id 1.
				asyncTaskCompleteListerner.lauchNewHttpTask(1, "http://203.0.113.10/app_getuid.jsp", null);
				// lauchNewHttpTask copies the password into the request map before this clear
				// runs. Moving the clear above the call would send an empty psw.
				loginCode.setText("");
			}
			break;
		case R.id.forget_pwd:
			Intent intent = new Intent(this, For_Mima_Activity.class);
			intent.putExtra("userName", loginPhone.getText().toString());
			startActivity(intent);
			break;
		case R.id.visitor:
			// Guest login reuses the uid endpoint with fixed credentials, and its reply takes the
			// same path as request 1.
			asyncTaskCompleteListerner.lauchNewHttpTask(VISITOR, "http://203.0.113.10/app_getuid.jsp", null);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving the decoded size.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			// The stream is closed whether or not decoding succeeds. Close errors are ignored, and
			// a failed decode returns null.
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onPreExecute(int requestId, String url, Map<String, Object> param) {
			// Runs for every request on this listener, the code request included, so that request
			// also shows the login text.
			showDialog("正在登录");
		}

		@Override
		public void onTaskComplete(int requestID, Map<String, Object> param, String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject rootObject = new JSONObject(result);
					if (rootObject != null) {
						// The id checks are separate ifs rather than else-if; with distinct ids,
						// only one of them matches a reply.
						if (requestID == R.id.get_mask_btn) {
							String prompt = null;
							if (rootObject.optInt("result") == 1) {
								prompt = "获取成功！";
							} else {
								prompt = rootObject.optString("errMsg");
							}
							// Restarts the 60-second window from the reply time, whether the code
							// was sent or refused.
							mLastClickTime = System.currentTimeMillis();
							Toast.makeText(AppLoginActivity.this, prompt, Toast.LENGTH_LONG).show();
						}
						if (requestID == 1 || requestID == VISITOR) {
							if (rootObject.optInt("result") == 1) {
								uid = rootObject.optString("uid");
								// The broadcast goes out only for a non-empty uid, and its bundle
								// carries NEW_USER_LOGIN_SUCCEED under the action key.
								if (!TextUtils.isEmpty(uid)) {
									Intent broadIntent = new Intent("cn.com.daldebex.felicity.PushReceiver");
									Bundle bundle = new Bundle();
									bundle.putInt("action", GetTuiPushReceiver.NEW_USER_LOGIN_SUCCEED);
									broadIntent.putExtras(bundle);
									sendBroadcast(broadIntent);
									Log.d("PushReceiver", "AppLoginActivity:send put clientId broadcast");
								}
								// This userId is saved as a string under userIdss, apart from the
								// int that the login step saves under userId.
								storedUserId = rootObject.optString("userId");
								PreferencesUtil.setString(AppLoginActivity.this, "uid", uid);
								PreferencesUtil.setString(AppLoginActivity.this, "userIdss", storedUserId);
								// Step two: lauchNewHttpTask reads the uid field just assigned
								// above, so that assignment must come first.
								asyncTaskCompleteListerner.lauchNewHttpTask(R.id.login_btn,
										"http://203.0.113.10/app_login.jsp", null);
							} else {
								Toast.makeText(AppLoginActivity.this, rootObject.optString("errMsg"), Toast.LENGTH_LONG).show();
							}
							
						}
						if (requestID == R.id.login_btn) {
							// 登录
							int resultCode = rootObject.optInt("result");
							DaldebexUtil.log("root:" + rootObject);
							if (resultCode == 1) {
								Intent intent = new Intent();
								roleId=rootObject.optInt("roleId");
								int sNum=rootObject.optInt("sNum");
								int tNum=rootObject.optInt("tNum");
								userids = rootObject.optInt("userId");
								PreferencesUtil.setInt(AppLoginActivity.this, "userId", userids);
								wangcheng = rootObject.optInt("finishInitPropertyQ");
								Log.i("wangcheng", "wangcheng" + wangcheng);
								finishInitStatus = rootObject.optInt("finishInitStatus");
								yesterdayTakePhoto = rootObject.optInt("yesterdayTakePhoto");
								String userPicPath = rootObject.optString("userPicPath");
								TodyTakePhoto = rootObject.optInt("toayTakePhoto");
								Log.d("TodyTakePhoto", "TodyTakePhoto"+TodyTakePhoto+yesterdayTakePhoto);
								PreferencesUtil.setInt(AppLoginActivity.this, "TodyTakePhoto", TodyTakePhoto);
								String nickName = rootObject.optString("nickName");
								PreferencesUtil.setInt(AppLoginActivity.this, "finishInitStatus", finishInitStatus);
								PreferencesUtil.setInt1(AppLoginActivity.this, "finishInitPropertyQ", wangcheng);
								PreferencesUtil.setInt(AppLoginActivity.this, "yesterdayTakePhoto", yesterdayTakePhoto);
								PreferencesUtil.setInt(AppLoginActivity.this, "roleId", roleId);
								PreferencesUtil.setInt(AppLoginActivity.this, "sNum", sNum);
								PreferencesUtil.setInt(AppLoginActivity.this, "tNum", tNum);
								PreferencesUtil.setString(AppLoginActivity.this, "nickName", nickName);
								PreferencesUtil.setString(AppLoginActivity.this, "userPicPath", userPicPath);
								PreferencesUtil.setString(AppLoginActivity.this, "userPhone", rootObject.optString("tel"));
								// Stores whatever the phone field holds as the account, so after a
								// guest login it may be empty.
								PreferencesUtil.setString(AppLoginActivity.this, "userAccount", loginPhone.getText().toString());
								String phoneNum = rootObject.optString("tel");
								// An empty tel leads to PhoneForActivity with tag 1. Either way,
								// finish drops the login screen from the back stack.
								if (TextUtils.isEmpty(phoneNum)) {
									intent.setClass(AppLoginActivity.this,PhoneForActivity.class);
									intent.putExtra("tag", "1");
									startActivity(intent);
									finish();
								} else {
									intent.setClass(AppLoginActivity.this, ActivityMain.class);
									startActivity(intent);
									finish();
								}
								
							} else {
								Toast.makeText(AppLoginActivity.this, rootObject.optString("errMsg"), Toast.LENGTH_LONG)
										.show();
								// A failed login also clears the code throttle, because both share
								// mLastClickTime.
								mLastClickTime = 0;
							}
							
						}
					}
				} catch (Exception e) {
					// A reply that is not a JSON object lands here and gets the same toast and
					// throttle reset as an empty reply.
					e.printStackTrace();
					Toast.makeText(AppLoginActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
					mLastClickTime = 0;
				}
			} else {
				Toast.makeText(AppLoginActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
				mLastClickTime = 0;
			}
			// Reached on every path through onTaskComplete, caught exceptions included, so the
			// dialog is closed after each reply.
			closeDialog();
		}

		@Override
		public void onOAException(int requestId, SinException exception) {
			// Shows the error's message, clears the throttle and closes the dialog.
			Toast.makeText(AppLoginActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
			mLastClickTime = 0;
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int requestId, String lauchUrl, Map<String, Object> param) {
			// A null param gets a fresh map. Ids other than the four handled below get only what
			// BaseNetMap.DefMap adds.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (requestId == R.id.get_mask_btn) {
				param.put("tel", loginPhone.getText().toString());
			}
			if(requestId == 1){
				param.put("userName", loginPhone.getText().toString());
				param.put("psw", loginCode.getText().toString());
			}
			if (requestId == R.id.login_btn) {
				param.put("uid", uid);
			}
			if (requestId == VISITOR) {
				// The guest path sends these fixed literals and ignores the typed fields.
				param.put("userName", "GUEST_USER_NAME");
				param.put("psw", "GUEST_PASSWORD");
			}
			BaseNetMap.DefMap(param);

			HttpDataNewTask httpPostTask = new HttpDataNewTask(this, param, lauchUrl, requestId,AppLoginActivity.this);
			httpPostTask.execute();
		}
	};

	@Override
	public void onFocusChange(View view, boolean flag) {
		
		// Goes by isFocused rather than the flag argument: the focused field is drawn at 0.8
		// alpha, the unfocused one at 0.3.
		if (view.getId() == R.id.login_phone) {
			if (loginPhone.isFocused()) {
				loginPhone.setAlpha(0.8f);
			} else {
				loginPhone.setAlpha(0.3f);
			}
		}
		if (view.getId() == R.id.login_code) {
			if (loginCode.isFocused()) {
				loginCode.setAlpha(0.8f);
			} else {
				loginCode.setAlpha(0.3f);
			}
		}
	}
	
}
