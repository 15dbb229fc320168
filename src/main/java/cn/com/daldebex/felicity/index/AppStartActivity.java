/*
 * Runs the start screen. Two seconds after creation it sends a version request (task 2001) and
 * maps a usable reply to AppInfo, which goes to AppUpdateTask. AppUpdateTask calls back
 * uploadDialogAfter. From there the screen either finishes, opens the login screen when no uid is
 * saved, or sends a login request (task 2000). A successful login reply is saved to preferences,
 * starts a background download of the enterprise picture and opens ActivityMain; failures fall
 * back to AppLoginActivity. One listener both sends the requests and receives their results, and
 * it tells them apart by task id.
 */
package cn.com.daldebex.felicity.index;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.SConstants;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.index.vo.AppInfo;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.net.UpdateDialogListener;
import cn.com.solmetra.android.util.AppUpdateTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 开始页面
 * 
 */
public class AppStartActivity extends BaseActivity implements
		UpdateDialogListener {
	private static String TAG = AppStartActivity.class.getSimpleName();
	private SharedPreferences preferences; // 存储值
	private String uid;
	private AppUpdateTask appUpdateTask; // 应用升级
	/**
	 * The three photo counters below are copied from the login reply and then written to
	 * preferences under matching keys.
	 */
	private int finishInitStatus; // 判定是否完成初始化;
	private int yesterdayTakePhoto;
	private int TodyTakePhoto;
	private ProgressBar sb1;
	private TextView titleText;
	private ImageView logo, iamgeview1,entPicImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_start);
		initView();
		// A no-argument Handler built in onCreate posts to the main thread's looper, so initData
		// runs on the UI thread after 2000 ms while the start layout is shown.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				initData();
			}
		}, 2000L);		
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * 图片初始化;
	 */
	@TargetApi(16) private void picInit() {
		// The progress bar and title are hidden even when no picture has been stored yet.
		sb1.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		try {
			// Reads the same "entPic.jpg" in the app's private files directory that downloadPic
			// writes, so only a picture saved by an earlier download can be shown.
			File entPicFile = new File(getFilesDir().getPath(), "entPic.jpg");
			if (entPicFile.exists()) {
				Bitmap entPicPhoto=BitmapFactory.decodeFile(entPicFile
						.getPath());
				Drawable backgroundDrawable=new BitmapDrawable(getResources(), entPicPhoto);
				entPicImg.setBackground(backgroundDrawable);
				entPicImg.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载图片
	 * 
	 * @param url
	 */
	private void downloadPic(final String url) {
		// A null or empty URL from the server removes any stored picture instead of downloading.
		final File entPicFile = new File(getFilesDir(), "entPic.jpg");
		if (TextUtils.isEmpty(url)) {
			if (entPicFile.exists()) entPicFile.delete();
		} else {
			// The download runs on its own thread because Android rejects network access on the
			// main thread, and the caller goes on without waiting.
			new Thread() {
				@Override
				public void run() {
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						if (!entPicFile.exists()) entPicFile.createNewFile();
						Log.i("下载", "下载");
						// The value from the server is a relative path that is appended to the
						// fixed host.
						URL conn = new URL("http://203.0.113.5/" + url);
						HttpURLConnection httpUrlConnection = (HttpURLConnection) conn
								.openConnection();
						httpUrlConnection.connect();
						is = httpUrlConnection.getInputStream();
						byte[] buf = new byte[1024];
						fos = new FileOutputStream(entPicFile);
						int len = -1;
						// Copies in 1024-byte chunks until read returns -1 at end of stream.
						while ((len = is.read(buf)) != -1) {
							fos.write(buf, 0, len);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Deletes the partly written file so that a truncated image is not left
						// behind.
						entPicFile.delete();
					} finally {
						try {
							if (fos != null) {
								fos.flush();
								fos.close();
							}
							if (is != null) is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
			}.start();
		}
	}

	private void initData() {
		// Task id 2001 marks the version check, and lauchNewHttpTask adds os=android only for this
		// id.
		asyncTaskCompleteListerner.lauchNewHttpTask(
				2001,
				"http://203.0.113.5/app_getver.jsp", null);
	}

	private void initView() {
		entPicImg=(ImageView) findViewById(R.id.entPic_img);
		iamgeview1 = (ImageView) findViewById(R.id.sbimageView1);
		logo = (ImageView) findViewById(R.id.logo);
		sb1 = (ProgressBar) findViewById(R.id.sb1);
		titleText = (TextView) findViewById(R.id.sb2);
	}

	/**
	 * 跳转登录
	 */
	private void openLogin() {
		Intent intent = new Intent(AppStartActivity.this,
				AppLoginActivity.class);
		startActivity(intent);
		// Closes any update dialog that is still open before this activity finishes.
		if (appUpdateTask != null) {
			appUpdateTask.disDialog();
		}
		finish();
	}

	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {

		}

		@Override
		public void onOAException(final int asyncTaskId, SinException e) {
			Toast.makeText(AppStartActivity.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					AppStartActivity.this);
			builder.setTitle("提示");
			builder.setMessage(e.getMessage());
			builder.setPositiveButton("重试",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Retry resends the failed request: 2001 repeats the version check,
							// and any other id resends the login request with id 2000.
							if (asyncTaskId == 2001) {
								initData();
								return;
							}
							asyncTaskCompleteListerner.lauchNewHttpTask(
									2000,
									"http://203.0.113.5/app_login.jsp", null);
						}
					});
			builder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.show();
		}

		/**
		 * 异步任务完成调用
		 */
		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			// A null or empty reply skips parsing and goes straight to the login screen.
			if (!TextUtils.isEmpty(result)) {
				JSONObject json = null;
				int userId;
				int sNum;
				int tNum;
				String nickName;
				String userPicPath;
	            String entPicUrl;//企业图片;
				try {
					json = new JSONObject(result);
					Gson gson = new Gson();
					if (json != null) {
							// 如果是升级
							if (asyncTaskId == 2001) {
								if (json != null&& !TextUtils.isDigitsOnly(json.toString())) {
									// The parsed object is turned back into a string and mapped to
									// AppInfo with Gson.
									AppInfo appVos = gson.fromJson(json.toString(),
													new TypeToken<AppInfo>() {
													}.getType());
									if (appVos != null) {
										// 升级处理....
										appUpdateTask = new AppUpdateTask(
												AppStartActivity.this, appVos,
												handler,
												AppStartActivity.this);
									} else {
										handler.sendEmptyMessage(11);
									}
								} else {
									handler.sendEmptyMessage(11);
								}
							}
							// 如果是登录
              			   if (asyncTaskId == 2000) {
								// optInt returns 0 for a missing key, so a reply without "result"
								// counts as a failure.
								if (json.optInt("result") == 1) {
									userId = json.optInt("userId");
									// 保存用户ID;
									PreferencesUtil.setInt(AppStartActivity.this,
											"userId", userId);
									sNum = json.optInt("sNum");
									tNum = json.optInt("tNum");
									nickName = json.optString("nickName");
									userPicPath = json.optString("userPicPath");
									entPicUrl=json.optString("entPic");
									// 拍照相关
									finishInitStatus = json.optInt("finishInitStatus");
									yesterdayTakePhoto = json.optInt("yesterdayTakePhoto");
									// The key "toayTakePhoto" is read into both the field and
									// SConstants.TODATTAKEPHOTO, and it is stored under
									// "TodyTakePhoto".
									TodyTakePhoto=json.optInt("toayTakePhoto");
									SConstants.TODATTAKEPHOTO=json.optInt("toayTakePhoto");
									Log.i("开始下载", "下载吧");
									// The download is only started here; the activity finishes
									// right away while the thread keeps writing the file.
									downloadPic(entPicUrl);
									PreferencesUtil.setInt(AppStartActivity.this,
											"finishInitStatus",
											finishInitStatus);
									PreferencesUtil.setInt(AppStartActivity.this,
											"TodyTakePhoto",
											TodyTakePhoto);
									PreferencesUtil
											.setInt(AppStartActivity.this,
													"yesterdayTakePhoto",
													yesterdayTakePhoto);
									PreferencesUtil.setInt(AppStartActivity.this,
											"sNum", sNum);
									PreferencesUtil.setInt(AppStartActivity.this,
											"tNum", tNum);
									PreferencesUtil.setString(
											AppStartActivity.this,
											"nickName",
											nickName);
									PreferencesUtil
											.setString(AppStartActivity.this,
													"userPicPath",
													userPicPath);
									// 启动并跳转
									Intent intent = new Intent(
											AppStartActivity.this,
											ActivityMain.class);
									startActivity(intent);
									AppStartActivity.this.finish();
								} else {
									Toast.makeText(AppStartActivity.this, json.optString("errMsg"), Toast.LENGTH_LONG).show();
									openLogin();
								}
				           }
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parsing or preference error also falls back to the login screen.
					openLogin();
				}
				// Runs after both kinds of non-empty reply, but not on the empty-reply path.
				closeDialog();
			} else {
				// 进行登录操作
				openLogin();
			}
		}

		/**
		 * 启动新线程进行http请求
		 */
		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,Map<String, Object> param) {
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			// uid
			if (asyncTaskId == 2000) {
				// The uid sent comes from BaseApplication, not from the preference value that
				// uploadDialogAfter checks.
				param.put("uid", BaseApplication.getUid());
			}
			if (asyncTaskId == 2001) {
				param.put("os", "android");

			}
			// The default parameters are applied after the id-specific keys have been added.
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, AppStartActivity.this);
			dataTask.execute();
		}
	};
	/**
	 * 处理消息
	 *
	 *
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 11 is sent when the version reply cannot be mapped to an AppInfo.
			case 11:
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
					}
				}, 1500L);
				break;
			case 111:
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
					}
				}, 500L);
				break;
			}
		}
	};

	@Override
	public void uploadDialogAfter(boolean flag) {
		// True ends the start screen. False continues: with no stored uid the user goes to login,
		// otherwise the saved user is logged in automatically.
		if (flag){
			finish();
		}else {
			uid = PreferencesUtil.getString(AppStartActivity.this,"uid", null);
			if (uid == null) {
				// 跳转登录获取ID
				openLogin();
			} else {
				asyncTaskCompleteListerner.lauchNewHttpTask(
						2000,
						"http://203.0.113.5/app_login.jsp", null);
			}
		}
	}
}
