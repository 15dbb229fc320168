/*
 * Shows the captured face photo and lets the user either retake it or send it for analysis.
 * onCreate reads the uid, a count and the upload path from the intent extras, then Initview binds
 * both buttons and decodes the preview. The analysis button runs task 2001 through
 * asyncTaskCompleteListener, which posts the file at imgFilePaths as multipart field "faceimg" and
 * later stores the raw response in SConstants. Network errors reach handler as message 1000001.
 * Retake and the back key both return to DiscoverCaptureFragment and finish this screen.
 */
package cn.com.daldebex.felicity.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import cn.com.solmetra.android.util.Tools;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiscoverYuLan extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
	
	/**
	 * 再次拍照和去分析
	 * */
	private Button go_back,fenxi_tx;
	private LinearLayout ly;
	private Boolean isCapture;
	private String uid;
	private int captureStatusCount, CameraAnimation;
	private int flag;
	/**
	 * Multipart attachments for the upload, keyed by form field name; rebuilt on every 2001
	 * request.
	 */
	private Map<String, File> files;
	/**
	 * imgFilePath is the fixed preview location chosen in onCreate; imgFilePaths is the file
	 * actually uploaded, taken from the extras.
	 */
	private String imgFilePath, imgFilePaths; // 程序默认保存路径
	private ImageView iv;
	private LayoutInflater mInflater;
	private View mCenterView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_capture_return);
		// Both branches end up under external storage: with a card the preview is
		// DCIM/Camera/face_photo.jpg, the same file FileUtil.saveBitmap writes; otherwise it is
		// face_photo.jpg at the storage root.
		if (Tools.sdCardIsExsit()) {
			imgFilePath = Environment.getExternalStorageDirectory().getPath()
					+ "/DCIM/Camera/face_photo.jpg";
		} else {
			imgFilePath = getInnerSDCardPath() + "/face_photo.jpg";
		}
		mInflater = LayoutInflater.from(this); 
		Bundle data = new Bundle();
		data = getIntent().getExtras();
		
		// imgFilePaths is read only when all three extras are present; otherwise it stays null and
		// null is what gets stored under "Imagedddd".
		if (data != null && data.containsKey("ssd")
				&& data.containsKey("imgFilePaths")
				&& data.containsKey("uid")) {
			imgFilePaths = data.getString("imgFilePaths");
		}
		PreferencesUtil.setString(this,"Imagedddd",imgFilePaths);
		uid = data.getString("uid");
		captureStatusCount = data.getInt("ssd");
		System.out.println("ab" + captureStatusCount);
		
		Log.i("imgFilePaths" + isCapture+imgFilePaths, "uid"+uid+captureStatusCount);
		Initview();

	}
	
	/** 友盟 pause */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/** 友盟 resume */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/**
	 * 参数初始化
	 */
	private void Initview() {
		fenxi_tx=(Button) findViewById(R.id.discover_fenxitx);
		fenxi_tx.setOnClickListener(this);
		go_back = (Button) findViewById(R.id.discover_return_go_back);
		go_back.setOnClickListener(this);
		
		iv= (ImageView) findViewById(R.id.discover_return_imageview);
		// The preview decodes imgFilePath, not imgFilePaths, so the shown and uploaded pictures
		// are the same only when both paths name one file.
		iv.setImageBitmap(BitmapFactory.decodeFile(imgFilePath));
	}
	public String getInnerSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
	
	//网络请求及回调（2001 上传人脸照片）
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

		@SuppressLint("NewApi")
		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {

			// An empty url skips the request entirely, so no callback fires.
			if (!TextUtils.isEmpty(url)) {
				if (param == null) {
					param = new HashMap<String, Object>();
				}
				// Default request parameters are added before the task-specific ones.
				BaseNetMap.DefMap(param);					
					// Only task 2001 carries a file; it goes as a multipart POST with uid, on the
					// serial executor on API levels above HONEYCOMB and through execute()
					// otherwise. Any other id is sent as a plain HttpDataTask bound to this
					// activity.
					if (asyncTaskId == 2001) {
						param.put("uid", uid);
						files = new HashMap<String, File>();
						files.put("faceimg", new File(imgFilePaths));
						Log.i("imgFilePaths", "imgFilePaths"+imgFilePaths);
						HttpDataTaskPostFile httpPostTask = new HttpDataTaskPostFile(
								BaseApplication.context, asyncTaskId, param,
								files,url,this);
								if (Build.VERSION.SDK_INT
										> Build.VERSION_CODES.HONEYCOMB) {
									httpPostTask
											.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
								} else {
									httpPostTask.execute();
					}
					

				} else {
					HttpDataTask newTask = new HttpDataTask(
							DiscoverYuLan.this, asyncTaskId, param, url,
							this);
					newTask.execute();
				}
			}
		}

		@Override
		public void onTaskComplete(final int asyncTaskId,
				Map<String, Object> param, String result) {
			if (!TextUtils.isEmpty(result)) {
				JSONObject json;
				try {
					json = new JSONObject(result);
					// The 2001 response is kept as-is in SConstants.fenxiqingxunjieguo without
					// checking its result code; for other ids a result of 1 is silent and anything
					// else shows errMsg.
					if (asyncTaskId == 2001) {
						SConstants.fenxiqingxunjieguo = result;
					} else {
						if (json != null && json.optInt("result") == 1) {
						}else {
							Toast.makeText(DiscoverYuLan.this, json.optString("errMsg"), Toast.LENGTH_SHORT).show();
							Log.e("Daldebex", json.optString("errMsg"));
						}
					}			
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.toastShowNew(e.getMessage());
				}
			}

		}

		@Override
		public void onPreExecute(int asyncTaskId) {

		}

		@Override
		public void onSinException(int asyncTaskId, SinException e) {
			// The error text travels in a Bundle under "errinfo"; handleMessage is called
			// directly, so it runs on the thread that reported the exception instead of being
			// queued on the handler's looper.
			Bundle data = new Bundle();
			data.putSerializable("errinfo", e.getMessage());
			Message msg = new Message();
			msg.setData(data);
			msg.what = 1000001;
			handler.handleMessage(msg);
		}
	};
	//网路失败handler机制
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only code 1000001 is acted on; other codes are ignored.
			switch (msg.what) {
				case 1000001:
					Bundle data = msg.getData();
					String err = data.getString("errinfo");
					AndroidUtil.toastShowNew(err);
					break;
			}
		}
	};


	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.discover_return_go_back:
			// Stores 2 under "CameraAnimation" in preferences before leaving, for the capture
			// screen to read.
			CameraAnimation = 2;
			PreferencesUtil.setInt(DiscoverYuLan.this, "CameraAnimation", CameraAnimation);
			goToIndex();
			break;
		case R.id.discover_fenxitx:
			Log.i("daasdas", "daaasasads");
			// The upload is started and the next screen opened at once without waiting; the
			// response still arrives through onTaskComplete after this activity finishes.
			asyncTaskCompleteListener.lauchNewHttpTask(2001,
					"http://203.0.113.10/app_set_face.jsp", null);
			SConstants.TODATTAKEPHOTO = 1;
			Intent intent = new Intent(DiscoverYuLan.this, DiscoverSubmitFragment.class);			
	        startActivity(intent);
			
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the capture screen and finishes this one so it is not left on the back stack.
	 */
	private void goToIndex() {
		Intent intent = new Intent(this, DiscoverCaptureFragment.class);			
        startActivity(intent);
		this.finish();
	}

	/**
	 * Hides the fragment now in content_container, adds the new one on top and records the
	 * transaction on the back stack, so Back restores the hidden fragment.
	 */
	private void switchFragment(Fragment fragment) {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);		
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is redirected to the capture screen rather than simply closing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goToIndex();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
