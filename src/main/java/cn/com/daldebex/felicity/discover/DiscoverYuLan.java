/*
 * Shows the face photo just captured and, on request, uploads it for analysis. onCreate reads the
 * upload path, user id and a count from the intent extras and keeps the path in preferences.
 * Initview binds the two buttons and shows the image read from a fixed file path. A tap on the
 * analysis button runs task 2001 through the listener, which posts the file with the uid. The raw
 * reply is kept in SConstants.fenxiqingxunjieguo and SConstants.TODATTAKEPHOTO is set. Network
 * errors go through the handler as a toast.
 */
package cn.com.daldebex.felicity.discover;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.SConstants;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.net.HttpDataTaskPostFile;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiscoverYuLan extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	private ImageView iv;
	private Button fenxi_tx;
	private Button go_back;
	private LayoutInflater mInflater;
	private View mCenterView;
	private LinearLayout ly;
	private Boolean isCapture;
	private int flag;
	private int biaojidonghua;
	private Bitmap bitmaps;
	private String uid;
	private String imgFilePaths;
	private String imgFilePath = "/sdcard/face_photo.jpg";
	private int captureStatusCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_capture_return);
		mInflater = LayoutInflater.from(this);

		Bundle bundle = new Bundle();
		Bundle exBundle = getIntent().getExtras();
		// imgFilePaths is set only when all three keys are present; otherwise it stays null, and
		// null is what gets written to the "Imagedddd" preference.
		if(exBundle != null && exBundle.containsKey("ssd")&& exBundle.containsKey("imgFilePaths") && exBundle.containsKey("uid"))
		{
			imgFilePaths = exBundle .getString("imgFilePaths");
		}
		PreferencesUtil.setString(this, "Imagedddd", imgFilePaths);
		uid =  exBundle .getString("uid");
		captureStatusCount = exBundle.getInt("ssd");
		System.out.println("ab"+captureStatusCount);
		Log.i("imgFilePaths"+isCapture+imgFilePaths, "uid"+uid+captureStatusCount);
		Initview();
	}

	private void Initview() {

		fenxi_tx = (Button) findViewById(R.id.discover_fenxitx);
		fenxi_tx.setOnClickListener(this);
		go_back = (Button) findViewById(R.id.discover_return_go_back);
		go_back.setOnClickListener(this);
		// The preview is read from imgFilePath, the fixed file, not from the imgFilePaths extra
		// that is uploaded later.
		Bitmap bitMap = BitmapFactory.decodeFile(imgFilePath);
		iv =  (ImageView) findViewById(R.id.discover_return_imageview);
		iv.setImageBitmap(bitMap);
	}

	private AsyncTaskCompleteListener<String> asyncTaskCompleteListerner = new AsyncTaskCompleteListener<String>() {

		@SuppressLint("NewApi")
		@Override
		public void lauchNewHttpTask(int asyncTaskId, String method,
				Map<String, Object> param) {

			// An empty method name starts no request at all. A null param gets a fresh map so the
			// BaseNetMap.DefMap defaults can be added to it.
			if (!TextUtils.isEmpty(method)) {
				if (param == null) {
					param = new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(param);
				// Task 2001 sends a multipart upload: the uid as a field and the file at
				// imgFilePaths under the key "faceimg". Every other id goes out as a plain
				// HttpDataTask.
				if (asyncTaskId == 2001) {
					param.put("uid", uid);
					final Map<String, File> files = new HashMap<String, File>();

					files.put("faceimg", new File(imgFilePaths));
					Log.i("imgFilePaths", "imgFilePaths"+imgFilePaths);
					// The upload task is built with BaseApplication.context, not with this
					// activity.
					HttpDataTaskPostFile httpPostTask = new HttpDataTaskPostFile(
							BaseApplication.context,
							asyncTaskId, param, files, method,
							asyncTaskCompleteListerner
					);
					// On SDK levels above 11 the task is put on AsyncTask.SERIAL_EXECUTOR
					// explicitly, so uploads run one after another. Older levels use plain
					// execute().
					if (Build.VERSION.SDK_INT > 11) {
						httpPostTask.executeOnExecutor(
								AsyncTask.SERIAL_EXECUTOR, new Void[] {});
					} else {
						httpPostTask.execute();
					}
				}else {
					HttpDataTask dataiv = new HttpDataTask(DiscoverYuLan.this,
							asyncTaskId, param, method, asyncTaskCompleteListerner);
					dataiv.execute();
				}

			}

		}

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {

			if (!TextUtils.isEmpty(result)) {
				try {

					JSONObject json = null;
					json = new JSONObject(result);

					// For the upload, any reply that parses as JSON is stored whole in
					// SConstants.fenxiqingxunjieguo, whatever its "result" field says.
					if(asyncTaskId == 2001)
					{
						if(json != null)
						{
							SConstants.fenxiqingxunjieguo = result;
						}

					}
					else{
						// Other tasks count only result == 1 as success; anything else shows the
						// server's errMsg.
						if (json != null && json.optInt("result") == 1) {

						}else {
							Toast.makeText(DiscoverYuLan.this, json.optString("errMsg"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.toastShowNew(e.getMessage());
				}
			}
		}

		@Override
		public void onSinException(int asyncTaskId, SinException ex) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putSerializable("errinfo", ex.getMessage());
			msg.setData(data);
			msg.what = 1000001;
			// handleMessage is called directly, not posted, so the toast runs at once on the
			// thread that reported the error.
			handler.handleMessage(msg);
		}

	};
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1000001:
				Bundle data = new Bundle();
				data = msg.getData();
				String err = data.getString("errinfo");
				AndroidUtil.toastShowNew(err);
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discover_return_go_back:

			// The value 2 is saved under "biaojidonghua" before the capture screen is opened
			// again.
			biaojidonghua = 2;
			PreferencesUtil.setInt(this, "biaojidonghua", biaojidonghua);
			goToIndex();
			break;

		case R.id.discover_fenxitx:
			Log.i("daasdas", "daaasasads");
			// SConstants.TODATTAKEPHOTO acts as a process-wide flag: any non-zero value blocks a
			// second analysis and only shows a toast.
			if(SConstants.TODATTAKEPHOTO != 0){
				Toast.makeText(this, "您今天已经分析过了，请明天再来", Toast.LENGTH_LONG).show();
			}
			else {
				asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_set_face.jsp", null);
				// The flag is set right after the upload is queued, before any reply arrives. The
				// screen then moves to DiscoverSubmitFragment and this activity finishes.
				SConstants.TODATTAKEPHOTO = 1;
				Intent intent = new Intent(this, DiscoverSubmitFragment.class);
				startActivity(intent);
				finish();
			}


			break;
		default:
			break;
		}
	}


	private void goToIndex() {
		Intent toManager = new Intent(this, DiscoverCaptureFragment.class);
		startActivity(toManager);
		finish();
	}

	@SuppressWarnings("unused")
	private void switchFragment(Fragment fragment) {
		// The fragment now in content_container is hidden, not removed, and the transaction goes
		// on the back stack, so Back shows it again.
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_container);

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unconsumed, so the view's normal handling still
		// runs.
		return false;
	}
}
