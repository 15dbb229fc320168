/*
 * Runs an Activity screen where the user takes a face photo from a live camera preview, or picks
 * and crops one from the gallery, and then opens a preview screen with that image. onCreate finds
 * the views and sizes the preview to fit between the title bar and the bottom bar, then opens the
 * camera on a worker thread. cameraHasOpened starts the preview with the rate computed during
 * sizing. At startup a status request (task id 2002) fills isCapture and captureStatusCount, and
 * these ride along in the preview intent's extras. imgFilePath is the shared hand-off: capture,
 * crop and closecamera write it, while navigation and upload (task id 2001) read it.
 */
package cn.com.daldebex.felicity.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.MoodWall.MyMoodWallActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.SConstants;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.db.DataBaseOpertionHelper;
import cn.com.daldebex.felicity.index.listener.SkipFragmentListener;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.net.HttpDataTaskPostFile;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.LogUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.util.Tools;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class declares itself as the touch listener and as the camera-open callback, so
 * CameraInterface can reach cameraHasOpened and closecamera.
 */
public class DiscoverCaptureFragment extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, CameraInterface.CamOpenOverCallback {
	protected static final String TAG = "DiscoverCaptureFragment";
	private ImageView go_back;
	private LayoutInflater mInflater;
	private ImageView menuBtn;
	private ImageView tukuyulan;
	private Button pzhao;
	private Button upload_btn;
	private Button tuku;
	private ImageView preview_img;
	protected Animation animation;
	private DataBaseOpertionHelper baseOpertionHelper;
	protected Animation animation1;
	protected Animation animation2;
	private TextView percentTxt;
	private View switchView;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private TextView percenat;// 拍照比例
	private PopupWindow switchMenu;
	private TextView discover_deren;
	/**
	 * Path of the face JPEG in use. Capture, crop and closecamera set it, inintdatas loads it from
	 * preferences, and it is posted as "faceimg" on upload.
	 */
	private String imgFilePath;
	private String imgFilePaths;
	private RelativeLayout paizhao_rl;
	private Context context;
	private SkipFragmentListener skipFragment;
	private TextView history_curve_img;
	private ImageView yipaijingru_bj;
	private MediaPlayer music;
	private int flag;
	private CameraSurfaceView captureView;
	private RelativeLayout titleLayout;
	private LinearLayout donghua;
	private Bundle mObjBundle;
	private String Imagedddd;
	private Bitmap bitmap;
	private int CameraAnimation;
	private TextView go_xinqiangqiang_tx;
	private int yesterdayTakePhoto;
	private String uid;
	private int TodyTakePhoto;
	private String toDay;
	/**
	 * Filled from the 2002 response: true when today's status array is non-empty. It is passed on
	 * as "biaoji".
	 */
	private boolean isCapture;
	/**
	 * Count of today's status entries from the 2002 response, sent as "ssd". The flag == 1
	 * branches force it to 1.
	 */
	private int captureStatusCount = 0;
	/**
	 * Tracks the menu button state: 1 means the popup is closed and the next tap opens it, 0 means
	 * it is open. onTouch and onResume reset it to 1.
	 */
	private int dianji = 1;
	private int donghuacishu3;
	private Camera mCamera;
	private int xOff;
	private int yOff;
	/**
	 * Stays -1 until initViewParams computes it. It must be set before cameraHasOpened hands it to
	 * the preview.
	 */
	private float previewRate = -1f;
	private int width;
	private int height;
	private Handler mHandler ;
	

	public double happy;
	public double sad;
	public double angry;
	public double calm;
	public double surprised;
	public double disgust;
	public double confused;
	/**
	 * Opens the camera off the UI thread. It reads height and width, so onCreate starts it only
	 * after initViewParams has set them. A Thread object can be started once only, so starting it
	 * a second time would throw IllegalThreadStateException.
	 */
	Thread openThread = new Thread() {
		@Override
		public void run() {
				// The arguments go in height-then-width order, the reverse of the field
				// declaration order.
				CameraInterface.getInstance().doOpenCamera(
						DiscoverCaptureFragment.this, height, width);
			
			
		};
	};


	
	/**
	 * Picture callback: saves the captured JPEG bytes as face_photo.jpg, shows the image, then
	 * moves on to the preview screen with the same branching that the preview tap uses.
	 */
	private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
		@SuppressWarnings("resource")
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.i(TAG, "onPictureTaken");
			Bitmap bMap = null;
			if (Tools.sdCardIsExsit()) {
				imgFilePath = Environment.getExternalStorageDirectory()
						.getPath() + "/DCIM/Camera/face_photo.jpg";
			} else {
				imgFilePath = getInnerSDCardPath() + "/face_photo.jpg";
			}
			DaldebexUtil.log(String.valueOf(Tools.sdCardIsExsit()));
			BufferedOutputStream bos = null;

			try {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode, with inJustDecodeBounds set, only fills in the size fields of
				// options and allocates no pixels.
				options.inJustDecodeBounds = true;
				bMap = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
				options.outWidth = captureView.getWidth();
				options.outHeight = captureView.getHeight();
				options.inJustDecodeBounds = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				// A sample size of 2 halves each dimension. For example, a 3264x2448 frame decodes
				// to 1632x1224, a quarter of the pixels.
				options.inSampleSize = 2;

				bMap = BitmapFactory
						.decodeByteArray(data, 0, data.length, options);
				Matrix matrix = new Matrix();

				matrix.reset();

				// The matrix was just reset to identity, so this copy keeps the decoded size and
				// orientation.
				Bitmap bMapRotate = Bitmap.createBitmap(bMap, 0, 0,
						bMap.getWidth(), bMap.getHeight(), matrix, true);

				File file = new File(imgFilePath);

				bos = new BufferedOutputStream(new FileOutputStream(file));

				// JPEG quality 50 trades detail for a smaller file before the image is uploaded.
				bMapRotate.compress(Bitmap.CompressFormat.JPEG, 50, bos);
				bos.flush();
				// A shutter sound plays and the preview image updates only after the file has been
				// written and flushed.
				if (bMapRotate != null) {
					music.start();
					preview_img.setImageBitmap(bMapRotate);
				}

			} catch (Exception e) {
				Log.d(TAG, "保存图片失败");
				DaldebexUtil.log("保存图片失败原因：" + e.toString());
				
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// With flag 1 the path comes from imgFilePaths and no "biaoji" extra is sent.
			// Otherwise the screen navigates only if a path exists, and it passes the status from
			// the 2002 response.
			if (flag == 1) {
				imgFilePath = imgFilePaths;
				DaldebexUtil.log("imgFilePath:" + imgFilePath);
				DaldebexUtil.log("imgFilePaths:" + imgFilePaths);
				Intent intent = new Intent(DiscoverCaptureFragment.this,
						DiscoverYuLan.class);
				captureStatusCount = 1;
				hideMenu();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("ssd", captureStatusCount);
				bundle1.putString("imgFilePaths", imgFilePath);
				bundle1.putString("uid", uid);
				intent.putExtras(bundle1);
				startActivity(intent);
				finish();
			} else if (!TextUtils.isEmpty(imgFilePath)) {
				DaldebexUtil.log("flag=0:imgFilePath:" + imgFilePath);
				DaldebexUtil.log("flag=0:imgFilePaths:" + imgFilePaths);
				Intent intent = new Intent(DiscoverCaptureFragment.this,
						DiscoverYuLan.class);
				hideMenu();
				Bundle bundle1 = new Bundle();
				bundle1.putBoolean("biaoji", isCapture);
				bundle1.putInt("ssd", captureStatusCount);
				bundle1.putString("imgFilePaths", imgFilePath);
				bundle1.putString("uid", uid);
				intent.putExtras(bundle1);
				startActivity(intent);
				finish();
			}
		}
	};



	/**
	 * Builds and starts the HTTP tasks and receives their results. Task id 2001 uploads the face
	 * image, and task id 2002 asks for today's status.
	 */
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

		@SuppressLint("NewApi")
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// An empty url only logs and launches nothing.
			if (!TextUtils.isEmpty(url)) {
				// Callers such as uploadPic pass null, so a fresh map is created here before the
				// shared entries and the uid are added.
				if (null == param) {
					param = new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(param);

				if (asyncTaskId == 2001) {
					param.put("uid", uid);
					Map<String, File> files = new HashMap<String, File>();
					CameraAnimation = PreferencesUtil.getInt(
							DiscoverCaptureFragment.this, "CameraAnimation", 0);
					files.put("faceimg", new File(imgFilePath));
					Log.i("new File(imgFilePath)",
							new File(imgFilePath) + imgFilePath);
					HttpDataTaskPostFile httpPostTask = new HttpDataTaskPostFile(
							BaseApplication.context, asyncTaskId, param, files,
							url, this);
					// Above API 11, executeOnExecutor with SERIAL_EXECUTOR makes uploads run one
					// after another. Older versions use plain execute.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
						httpPostTask.executeOnExecutor(
								AsyncTask.SERIAL_EXECUTOR, new Void[0]);
					else
						httpPostTask.execute(new Void[0]);
				} else {

					// Asks for a single day: fromDate and toDate are both today's yyyy-MM-dd
					// string, starting at item 0 with 5 items per page.
					if (asyncTaskId == 2002) {

						param.put("uid", uid);
						param.put("fromDate", toDay);
						param.put("toDate", toDay);
						param.put("fromNum", 0);
						param.put("perPageNum", 5);
					}

					// Every id other than 2001, including 2002, goes through a plain HttpDataTask
					// with this listener as its callback.
					HttpDataTask newTask = new HttpDataTask(
							DiscoverCaptureFragment.this, asyncTaskId, param,
							url, this);
					newTask.execute(new Void[0]);

				}

			} else {
				LogUtil.i(TAG, "url  is null ");
			}

		}

		public void onTaskComplete(int resultCode, Map<String, Object> param,
				String result) {

			if (!TextUtils.isEmpty(result)) {
				LogUtil.d(TAG, "" + result);
				try {
					JSONObject json = new JSONObject(result);
					// The 2001 upload response is stored raw in SConstants.fenxiqingxunjieguo
					// without checking its "result" field.
					if (resultCode == 2001) {
						SConstants.fenxiqingxunjieguo = result;

					} else if (null != json && json.optInt("result") == 1) {
						// Only a "result" of 1 counts as success. For 2002, an array of 3 entries
						// gives isCapture true and captureStatusCount 3, while an empty array
						// gives false and 0.
						if (resultCode == 2002) {
							JSONArray arr = json.optJSONArray("userIRStatus");
							isCapture = arr.length() > 0 ? true : false;
							captureStatusCount = arr.length();
							Log.i("arr.length()==0",
									"arr.length()==0" + arr.length()
											+ isCapture);
						}

					} else {
						// Any failed response, whatever its id, shows the server's errMsg as a
						// toast.
						Toast.makeText(DiscoverCaptureFragment.this,
								json.optString("errMsg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		// Wraps the error text in a message with what 1000001. Calling handleMessage directly runs
		// the toast at once on the calling thread instead of queueing it.
		public void onSinException(int resultCode, SinException se) {
			Bundle b = new Bundle();
			b.putSerializable("errinfo", se.getMessage());
			Message msg = new Message();
			msg.setData(b);
			msg.what = 1000001;
			handler.handleMessage(msg);
			LogUtil.d(TAG, "SinExce " + se.getMessage());
		}

		public void onPreExecute(int resultCode) {

		}
	};
	public Handler handler = new Handler() {

		// Only code 1000001 is handled; it reads "errinfo" from the data bundle and shows it as a
		// toast.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000001:
				String err = msg.getData().getString("errinfo");
				AndroidUtil.toastShowNew(err);
				break;
			}
		}
	};

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The order matters: views must exist before they are sized, sizing must set width and
		// height before the camera thread reads them, and the inflater must exist before initMenu
		// uses it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_capture_fragment);// 设置绘制到界面的内容
		mInflater = LayoutInflater.from(DiscoverCaptureFragment.this);
		initView();
		initViewParams();
		openThread.start();
		inintdatas();
		initMenu();
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	
	}
	// 初始化全局的参数
	private void initViewParams(){
		// Passing UNSPECIFIED as the whole spec means no size limit, so these bars report their
		// natural heights before the first layout pass.
		titleLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		paizhao_rl.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// The space taken by the bars. For example, on a 1080x1920 screen with bars of 150 and
		// 300, the preview becomes 1080x1470.
		int frag = titleLayout.getMeasuredHeight()+paizhao_rl.getMeasuredHeight();
		
		ViewGroup.LayoutParams params = captureView.getLayoutParams();
		Point p = DisplayUtil.getScreenMetrics(this);
		params.width = p.x;
		params.height = p.y - frag;
		width = params.width;
		height = params.height;
		previewRate = DisplayUtil.getScreenRate(this,frag); //默认全屏的比例预览
		captureView.setLayoutParams(params);
	}

	private void chooseCameraPage() {

	}

	private void inintdatas() {
	
		// This is set to 2 just above the check, so the second branch runs: it shows the last
		// saved face_photo.jpg and asks for today's status.
		CameraAnimation = 2;
		Log.e("DiscoverCaptureFragment", "CameraAnimation==" + CameraAnimation);
		if (CameraAnimation == 1) {
			initData();
		} else if (CameraAnimation == 2) {
			preview_img.setVisibility(View.GONE);
			Bitmap bitMap;
			if (Tools.sdCardIsExsit()) {
				// Reads the fixed sdcard path. decodeFile gives null if the file is missing, which
				// leaves the image view empty.
				bitMap = BitmapFactory
						.decodeFile("/sdcard/DCIM/Camera/face_photo.jpg");
			} else {
				bitMap = BitmapFactory.decodeFile(getInnerSDCardPath()
						+ "/face_photo.jpg");
			}
			preview_img.setImageBitmap(bitMap);
			preview_img.setVisibility(View.VISIBLE);
			captureView.setVisibility(View.VISIBLE);
			music = MediaPlayer.create(DiscoverCaptureFragment.this,
					R.raw.music);
			uid = PreferencesUtil.getString(this, "uid", null);
			baseOpertionHelper = DataBaseOpertionHelper.getInstance(this);
			// Restores the last image path saved under "Imagedddd". A null value stops the preview
			// tap from navigating when flag is not 1.
			imgFilePath = PreferencesUtil.getString(this, "Imagedddd", null);
			// toDay must be set before the 2002 request, which sends it as both fromDate and
			// toDate.
			toDay = sdf.format(new Date());
			asyncTaskCompleteListener.lauchNewHttpTask(2002,
					"http://203.0.113.10/app_get_user_irstatus.jsp", null);
		}

	}

	/**
	 * Loads yesterday's comparison figure, asks for today's status, and plays the intro animations
	 * before revealing the camera view and the preview image.
	 */
	private void initData() {
		music = MediaPlayer.create(DiscoverCaptureFragment.this, R.raw.music);
		baseOpertionHelper = DataBaseOpertionHelper
				.getInstance(DiscoverCaptureFragment.this);
		float sNum = PreferencesUtil.getInt(this, "sNum", 0);
		float tNum = PreferencesUtil.getInt(this, "tNum", 0);
		yesterdayTakePhoto = PreferencesUtil.getInt(this,
				"yesterdayTakePhoto", 0);
		// Float division. For example, sNum 3 and tNum 4 give 75. When tNum is 0 the quotient is
		// NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE).
		int percent = (int) ((sNum / tNum) * 100);
		System.out.println("yesterdayTakePhoto==" + yesterdayTakePhoto);

		if (yesterdayTakePhoto <= 0) {

			percentTxt.setVisibility(View.GONE);
			discover_deren.setVisibility(View.GONE);
			percenat.setText("亲，昨天你没有测试哦，伙伴们都很想你");

		} else {
			percentTxt.setVisibility(View.VISIBLE);
			discover_deren.setVisibility(View.VISIBLE);
			percentTxt.setText(new StringBuilder(String.valueOf(percent))
					.append("%").toString());
		}

		uid = PreferencesUtil.getString(DiscoverCaptureFragment.this, "uid",
				null);
		toDay = sdf.format(new Date());

		asyncTaskCompleteListener.lauchNewHttpTask(2002,
				"http://203.0.113.10/app_get_user_irstatus.jsp", null);
		donghuacishu3 = PreferencesUtil.getInt(this, "donghuacishu3", 0);
		// The stored counter goes up before the animation runs, so the long intro plays on the
		// first three visits only. Later visits skip straight to the fade stages.
		if (donghuacishu3 < 3) {
			donghuacishu3 = donghuacishu3 + 1;
			PreferencesUtil.setInt(DiscoverCaptureFragment.this,
					"donghuacishu3", donghuacishu3);
			yipaijingru_bj.setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(
					DiscoverCaptureFragment.this, R.anim.shudonganim);
			yipaijingru_bj.setAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				// Each stage starts the next one when it ends: the intro image hides, donghua
				// fades, the camera view fades in, and finally the preview image appears.
				@Override
				public void onAnimationEnd(Animation animation) {
					yipaijingru_bj.setVisibility(View.GONE);
					animation1 = AnimationUtils.loadAnimation(
							DiscoverCaptureFragment.this,
							R.anim.my_alpha_action);
					donghua.startAnimation(animation1);
					animation1.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							donghua.setVisibility(View.GONE);

							captureView.setVisibility(View.VISIBLE);
							animation2 = AnimationUtils.loadAnimation(
									DiscoverCaptureFragment.this,
									R.anim.my_alpha_action1);
							captureView.startAnimation(animation2);
							animation2
									.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											preview_img
													.setVisibility(View.VISIBLE);

										}
									});

						}
					});

				}
			});
		} else {
			animation1 = AnimationUtils.loadAnimation(
					DiscoverCaptureFragment.this, R.anim.my_alpha_action);
			donghua.startAnimation(animation1);
			animation1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					donghua.setVisibility(View.GONE);

					captureView.setVisibility(View.VISIBLE);
					animation2 = AnimationUtils.loadAnimation(
							DiscoverCaptureFragment.this,
							R.anim.my_alpha_action1);
					captureView.startAnimation(animation2);
					animation2.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							preview_img.setVisibility(View.VISIBLE);

						}
					});

				}
			});

		}
	}

	private void initView() {
		tukuyulan = (ImageView) findViewById(R.id.tukuyuyan);
		yipaijingru_bj = (ImageView) findViewById(R.id.yipaijingru_bj);
		pzhao = (Button) findViewById(R.id.pzhao);
		upload_btn = (Button) findViewById(R.id.upload_btn);
		tuku = (Button) findViewById(R.id.tuku);
		go_xinqiangqiang_tx = (TextView) findViewById(R.id.go_xinqiangqiang_tx);
		go_xinqiangqiang_tx.setOnClickListener(this);
		percenat = (TextView) findViewById(R.id.percent);
		discover_deren = (TextView) findViewById(R.id.discover_deren);

		menuBtn = (ImageView) findViewById(R.id.menu_btn);
		history_curve_img = (TextView) findViewById(R.id.history_curve_img);
		// Swaps the left icon between pressed and released images. setCompoundDrawables uses the
		// drawable's own bounds, so setBounds must come first.
		history_curve_img.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Drawable img = null;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					img = getResources().getDrawable(R.drawable.question_down);

					img.setBounds(0, 0, img.getMinimumWidth(),
							img.getMinimumHeight());

					history_curve_img.setCompoundDrawables(img, null, null,
							null);
					break;
				case MotionEvent.ACTION_UP:
					img = getResources().getDrawable(R.drawable.question_up);
					img.setBounds(0, 0, img.getMinimumWidth(),
							img.getMinimumHeight());
					history_curve_img.setCompoundDrawables(img, null, null,
							null);
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener set below
				// still fires.
				return false;
			}
		});
		preview_img = (ImageView) findViewById(R.id.preview_img);
		percentTxt = (TextView) findViewById(R.id.percent_num);
		history_curve_img.setOnClickListener(this);
		donghua = (LinearLayout) findViewById(R.id.discover_donghua_linearLayout1);
		upload_btn.setOnClickListener(this);
		tuku.setOnClickListener(this);
		paizhao_rl = (RelativeLayout) findViewById(R.id.paizhao_rl);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		pzhao.setOnClickListener(this);
		menuBtn.setOnClickListener(this);
		preview_img.setOnClickListener(this);
		// captureView must be found here, because initViewParams and cameraHasOpened both use it.
		captureView = (CameraSurfaceView) findViewById(R.id.capture_view);
		
	}

	private void initMenu() {

		switchView = mInflater.inflate(R.layout.discover_menu, null);
		// Both menu entries route their clicks to this Activity's onClick.
		switchMenu = new PopupWindow(switchView, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		switchView.findViewById(R.id.capture_menu_txt).setOnClickListener(this);
		switchView.findViewById(R.id.yizhao_menu_txt).setOnClickListener(this);
		switchMenu.setOutsideTouchable(true);
		
		// xOff is applied as a negative x offset in showMenu, so the popup shifts left of the
		// anchor's left edge.
		xOff = getResources().getDimensionPixelOffset(R.dimen.ever_day_menu_xOff);
		yOff = getResources().getDimensionPixelOffset(R.dimen.ever_day_menu_yOff);
	}

	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {

		case R.id.go_back:
			finish();
			break;
		case R.id.history_curve_img:
			hideMenu();
			Intent intent = new Intent(DiscoverCaptureFragment.this,
					DiscoverHisCurveImgFragment.class);

			startActivity(intent);

			break;
		case R.id.menu_btn:
			// Toggles the popup and swaps the button image to match, using dianji as the
			// open/closed state.
			if (dianji == 1) {
				showMenu(v);
				v.setBackgroundResource(R.drawable.xiangshangtitle1);
				dianji = 0;

			} else {

				hideMenu();

				dianji = 1;
				v.setBackgroundResource(R.drawable.ever_day_menu);
			}
			break;
		case R.id.go_xinqiangqiang_tx:
			Intent intent2 = new Intent(DiscoverCaptureFragment.this,
					MyMoodWallActivity.class);
			startActivity(intent2);
			break;
		case R.id.preview_img:

			// Same routing as in the picture callback and closecamera.
			if (flag == 1) {
				imgFilePath = imgFilePaths;
				Intent intent3 = new Intent(DiscoverCaptureFragment.this,
						DiscoverYuLan.class);
				captureStatusCount = 1;
				hideMenu();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("ssd", captureStatusCount);
				bundle1.putString("imgFilePaths", imgFilePath);
				bundle1.putString("uid", uid);
				intent3.putExtras(bundle1);
				startActivity(intent3);
				finish();
			} else if (!TextUtils.isEmpty(imgFilePath)) {
				Intent intent3 = new Intent(DiscoverCaptureFragment.this,
						DiscoverYuLan.class);
				hideMenu();
				Bundle bundle1 = new Bundle();
				bundle1.putBoolean("biaoji", isCapture);
				bundle1.putInt("ssd", captureStatusCount);
				bundle1.putString("imgFilePaths", imgFilePath);
				bundle1.putString("uid", uid);
				intent3.putExtras(bundle1);
				startActivity(intent3);
				finish();

			}

			break;
		case R.id.pzhao:

			// Taking a picture requires mounted external storage, because the photo is written
			// there.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(DiscoverCaptureFragment.this, "找不到您的SD卡", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// photograph has an empty body, so the capture itself depends on
			// CameraInterface.doTakePicture.
			CameraInterface.getInstance().doTakePicture();
			photograph();
			
			break;
		case R.id.tuku:
			Intent pickImageIntent = new Intent(Intent.ACTION_PICK, null);
			pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// The chosen image comes back in onActivityResult with request code 1, which then
			// opens the crop step.
			startActivityForResult(pickImageIntent, 1);// 1表示到图库
			break;
		case R.id.upload_btn:
			// A nonzero SConstants.TODATTAKEPHOTO blocks a second analysis on the same day.
			if (SConstants.TODATTAKEPHOTO != 0) {
				Toast.makeText(DiscoverCaptureFragment.this, "您今天已经分析过了，请明天再来",
						Toast.LENGTH_LONG).show();
				return;
			}
			CameraAnimation = PreferencesUtil.getInt(this, "CameraAnimation", 0);
			if (imgFilePath == null) {
				Toast.makeText(DiscoverCaptureFragment.this, "请先拍照或选择本地一张图片",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The upload runs asynchronously while this screen opens the submit screen and
			// finishes. The response is only kept in SConstants.fenxiqingxunjieguo.
			uploadPic();
			Intent submitIntent = new Intent(DiscoverCaptureFragment.this,
					DiscoverSubmitFragment.class);
			startActivity(submitIntent);
			finish();
			break;
		case R.id.yizhao_menu_txt:
			hideMenu();
			TodyTakePhoto = PreferencesUtil.getInt(this, "TodyTakePhoto", 0);
			// The result screen opens if baseOpertionHelper.queryQuestion reports an entry for
			// today or the stored TodyTakePhoto count is positive. Otherwise the question screen
			// opens.
			if (baseOpertionHelper.queryQuestion(toDay)
					|| TodyTakePhoto > 0) {

				Intent intent3 = new Intent(DiscoverCaptureFragment.this,
						DiscoverYiZhaoResultFragment.class);
				startActivity(intent3);
				finish();
			} else {

				Intent intent5 = new Intent(DiscoverCaptureFragment.this,
						DiscoverYiZhaoFragment.class);
				startActivity(intent5);
				finish();

			}
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			  	// A cancelled pick leaves data null. The exception this raises is caught and
			  	// printed, so no crop starts.
			  	try {
			  	startPhotoZoom(data.getData());
			  }
		    catch (Exception e) {
                e.printStackTrace();
			    }
			
			break;
		
		case 2:
			 // Request code 2 is the crop result, which carries the bitmap in its extras.
			 if (data != null) {
	                //设置头像到界面
	                setPicToView(data);
	            }
			break;
		}
	}
    /**
     * Starts the system crop activity on the picked image with a 1:1 aspect ratio and 150x150
     * output. return-data true asks for the bitmap in the result's "data" extra, and the result
     * arrives with request code 2.
     */
    public void startPhotoZoom(Uri uri) {
        // 调用系统的裁剪
         Intent intent = new Intent("com.android.camera.action.CROP");
         intent.setDataAndType(uri, "image/*");
         //aspectX aspectY 是宽高的比例,这里设置正方形。
  
         intent.putExtra("crop", "true");
         //设置宽高比例
         intent.putExtra("aspectX", 1);
         intent.putExtra("aspectY", 1);
         //设置裁剪图片宽高
         
         intent.putExtra("outputX", 150);
         intent.putExtra("outputY", 150);
        // return-data为true时，会直接返回bitmap数据
         intent.putExtra("return-data",true);
         
         //末尾参数是裁剪后返回的请求码
        startActivityForResult(intent, 2);
   }
   /**
    * Saves the cropped bitmap over the same face_photo.jpg used for camera captures, shows it in
    * place of the shutter button, and opens the preview screen.
    */
   private void  setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
        Bitmap photo = extras.getParcelable("data");
       
             Drawable drawable = new BitmapDrawable(photo);
                CameraAnimation = 2;
                // Stores CameraAnimation 2 in preferences. The upload branch reads this preference
                // back.
                PreferencesUtil.setInt(this, "CameraAnimation", CameraAnimation);
                
                tukuyulan.setVisibility(View.VISIBLE);
                pzhao.setVisibility(View.GONE);
               
                tukuyulan.setBackgroundDrawable(drawable);
               	ImageView my_head=tukuyulan;
    			String path=Environment.getExternalStorageDirectory().toString();
    			
    			Log.i("path", "path"+path);
    			if (Tools.sdCardIsExsit()) {
    				imgFilePath = Environment.getExternalStorageDirectory().getPath()
    						+ "/DCIM/Camera/face_photo.jpg";
    			} else {
    				imgFilePath = getInnerSDCardPath() + "/face_photo.jpg";
    			}
    			File file = new File(imgFilePath);   

    			try {   
    			// Write to SD card   
    			FileOutputStream out = new FileOutputStream(file);   
    			// Quality 50 JPEG, the same as a camera capture.
    			photo.compress(Bitmap.CompressFormat.JPEG, 50, out);   
    			out.flush();   
    			out.close();   

    			} catch (Exception e) {     
    			e.printStackTrace();   
    			Toast.makeText(DiscoverCaptureFragment.this, "保存图片失败", Toast.LENGTH_SHORT).show();
    			// If saving fails, the screen shows a toast and stays here, so the preview never
    			// gets a path with no file behind it.
    			return;
    			}
    			Log.i("dss", "fsfdssd");

                Intent intent3 = new Intent(DiscoverCaptureFragment.this,DiscoverYuLan.class);
                hideMenu();
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("biaoji", isCapture);
            	bundle1.putInt("ssd", captureStatusCount);
            	bundle1.putString("imgFilePaths", imgFilePath);
            	bundle1.putString("uid", uid);
                intent3.putExtras(bundle1);
                startActivity(intent3);
            	finish();
           }
        }
   
	private void uploadPic() {
		// Passing null makes lauchNewHttpTask build the parameter map with the uid and the
		// "faceimg" file taken from imgFilePath.
		asyncTaskCompleteListener
				.lauchNewHttpTask(2001,
						"http://203.0.113.10/app_set_face.jsp", null);
	}

	/**
	 * Replaces whatever is in content_container with the given fragment and commits the
	 * transaction.
	 */
	private void switchFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.content_container, fragment);
		ft.commit();
	}


	private void photograph() {
		
	}

	private void showMenu(View v) {
		
			// Opens the popup below the anchor if it is hidden, and hides it otherwise.
			if (!switchMenu.isShowing()) {

			switchMenu.showAsDropDown(v, -xOff, yOff);

		} else {

			hideMenu();
		}

	}

	private void hideMenu() {
		switchMenu.dismiss();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the MediaPlayer, and sets the field to null so a later check does not reuse a
		// released player.
		if (music != null) {
			music.release();
			music = null;
		}
		// Stops the camera and closes the database. Any exception is swallowed so that teardown
		// finishes.
		try {
			CameraInterface.getInstance().doStopCamera();
		    baseOpertionHelper.close();
		} catch (Exception e) {
		}
	

	}

	/**
	 * Returns the external storage root. The fallback paths therefore place face_photo.jpg at that
	 * root instead of under DCIM/Camera.
	 */
	public String getInnerSDCardPath() {

		return Environment.getExternalStorageDirectory().getPath();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	
		// Any touch closes the popup and resets the menu button to its closed state.
		hideMenu();
		dianji = 1;
		Drawable btnDrawable = getResources().getDrawable(
				R.drawable.ever_day_menu);
		menuBtn.setBackgroundDrawable(btnDrawable);
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to the screen always shows the menu closed, matching dianji 1.
		hideMenu();
		dianji = 1;
		Drawable btnDrawable = getResources().getDrawable(
				R.drawable.ever_day_menu);
		menuBtn.setBackground(btnDrawable);
		MobclickAgent.onResume(this);

	}

	@Override
	public void cameraHasOpened() {
	
		// The camera-open callback: it starts the preview on captureView's surface with the rate
		// computed in initViewParams.
		SurfaceHolder holder = captureView.getSurfaceHolder();
		CameraInterface.getInstance().doStartPreview(holder,previewRate);
		
	}

	@Override
	public void closecamera() {
		// The path is set to a non-empty value first, so when flag is not 1 the second branch
		// always navigates.
		imgFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/face_photo.jpg";
		if (flag == 1) {
	
			imgFilePath = imgFilePaths;
			Intent intent3 = new Intent(DiscoverCaptureFragment.this,
					DiscoverYuLan.class);
			captureStatusCount = 1;
			hideMenu();
			Bundle bundle1 = new Bundle();
			bundle1.putInt("ssd", captureStatusCount);
			bundle1.putString("imgFilePaths", imgFilePath);
			bundle1.putString("uid", uid);
			intent3.putExtras(bundle1);
			startActivity(intent3);
			finish();
		} else if (!TextUtils.isEmpty(imgFilePath)) {
			Intent intent3 = new Intent(DiscoverCaptureFragment.this,
					DiscoverYuLan.class);
			hideMenu();
			Bundle bundle1 = new Bundle();
			bundle1.putBoolean("biaoji", isCapture);
			bundle1.putInt("ssd", captureStatusCount);
			bundle1.putString("imgFilePaths", imgFilePath);
			bundle1.putString("uid", uid);
			intent3.putExtras(bundle1);
			startActivity(intent3);
			finish();
		}
		
	}
	
}
