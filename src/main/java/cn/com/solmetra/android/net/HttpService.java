/*
 * Uploads an audio file in the background each time the service is started. onStart copies the
 * intent extras into fields, then asks its own listener to launch request 2001. That listener
 * posts the file and the parameters through HttpDataTaskPostFile and later receives the result.
 * onTaskComplete parses the JSON reply and shows a toast, while onSinException shows a failure
 * toast. Both callbacks stop the service. onBind returns null, so the service can only be started,
 * not bound.
 */
package cn.com.solmetra.android.net;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.SinException;

import com.wellevio.android.util.LogUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台上传音频文件的服务
 */
public class HttpService extends Service {

	private final static String TAG = "HttpService";
	private String name;
	/**
	 * Directory prefix from the "dataPath" extra; it is joined to the file name by plain string
	 * concatenation, so any path separator must already be in one of the two parts.
	 */
	private String audioPith;

	/**
	 * 添加防问异步处理回调，处理返回结果和错误
	 */
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

		// The service stops itself here whatever the outcome; onSinException also stops it.
		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
			Intent intent = new Intent();

			if (!TextUtils.isEmpty(result)) {
				Gson gson = new Gson();

				// Only id 2001 has its reply parsed; for other ids a non-empty reply leads to no
				// toast at all.
				switch (asyncTaskId) {
				case 2001:
					try {
						JSONObject ob = new JSONObject(result);
						// Success needs a "result" key equal to 1; otherwise the "errMsg" text is
						// shown, which optString gives as an empty string when the key is missing.
						if(ob != null && !ob.isNull("result") && ob.optInt("result") == 1){
							AndroidUtil.toastShowNew("发布成功");
						}else{
							AndroidUtil.toastShowNew(ob.optString("errMsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						AndroidUtil.toastShowNew("发布失败！");
					}
					break;
				default:
					break;
				}
			} else {
				AndroidUtil.toastShowNew("发布失败！");
			}
			
			HttpService.this.stopSelf();
		}

		@Override
		public void onSinException(int asyncTaskId, SinException exception) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("errinfo", exception.getMessage());
			Message message = new Message();
			message.setData(bundle);
			message.what = 1000001;
			// handleMessage is called directly, not posted, so it runs at once on the calling
			// thread before the toast.
			handler.handleMessage(message);
			LogUtil.d("---", "SinExce " + exception.getMessage());
			AndroidUtil.toastShowNew("发布失败！");
			HttpService.this.stopSelf();
		}

		@Override
		public void onPreExecute(int asyncTaskId) {
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {

			// onStart passes null, so a fresh map is made here for DefMap and the id-specific
			// entries to fill.
			if (param == null) {
				param = new HashMap<String, Object>();
			}

			BaseNetMap.DefMap(param);

			HttpDataTask task = null;
			if (!TextUtils.isEmpty(url)) {
				switch (asyncTaskId) {
				case 2001:
					param.put("uid", BaseApplication.getUid());
					// timelast comes from the intent and is 0 when the extra was absent.
					param.put("timeLast", String.valueOf(timelast));
					param.put("disposeAfterOneHour", disposeAfterOneHour);

					Map<String, File> files = new HashMap<String, File>();
					// Flag "1" uploads the file named by nm inside audioPith; any other flag, null
					// included, uploads output.aac from the same directory.
					if ("1".equals(flag)) {
						files.put("mFile", new File(audioPith + nm));
					} else {
						files.put("mFile", new File(audioPith + "output.aac"));
					}

					Log.i("mFile", "" + files);
					HttpDataTaskPostFile temp = new HttpDataTaskPostFile(BaseApplication.context, asyncTaskId, param, files, url,
							this);
					temp.execute();

					break;
				
				default:
					// Ids other than 2001 send parameters only, through HttpDataTask, with this
					// listener receiving the result.
					task = new HttpDataTask(BaseApplication.context, asyncTaskId, param, url, this);
					task.execute();
					break;
				}
			} else {
				// With an empty url no task starts, so neither callback runs and the service is
				// not stopped here.
				LogUtil.i("----", "url  is null ");
			}
		}

	};

	/**
	 * In the shown code, messages reach this handler only through the direct call in
	 * onSinException.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				msg.getData();
				break;
			case 1000001:
				try {
					msg.getData().getString("errinfo");
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 生命周期回调函数，成功创建Service时调用
	 */
	public void onCreate() {
		super.onCreate();
		// 务必在onCreate调用时间不能太长，否则系统会结束服务
		Log.e(TAG, "onCreate");

	}

	/**
	 * 生命周期回调函数，在调用Context.startService()以后调用
	 */
	@Deprecated
	public void onStart(Intent intent, int startId) {
		// Each startService call lands here, reads the extras again and launches a new upload.
		super.onStart(intent, startId);
		Log.e(TAG, "onStart");
		// 此处开启后台任务，上传文件
		if (intent != null) {
			audioPith = intent.getStringExtra("dataPath");
			// getLongExtra yields 0 when the "timelast" extra is missing.
			timelast = intent.getLongExtra("timelast", 0);
			disposeAfterOneHour = intent.getStringExtra("disposeAfterOneHour");
			nm = intent.getStringExtra("nm");
			flag = intent.getStringExtra("flag");
			Log.e("flag", flag);
		}

		// This runs even when intent is null; the fields then keep their values from an earlier
		// start, or their defaults.
		asyncTaskCompleteListener
				.lauchNewHttpTask(2001, "http://203.0.113.10/app_set_secret_music.jsp", null);

	}
	/**
	 * These fields are set in onStart and read by lauchNewHttpTask when the 2001 request is built.
	 */
	private long timelast;
	private String disposeAfterOneHour;
	private String flag;
	private String nm;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 生命周期回调函数，在Service销毁时调用
	 */
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy");
	}
}
