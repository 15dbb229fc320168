/*
 * Lets the user submit a new nickname and change the round avatar picture. The nickname button
 * checks the text field and sends uid and nickname through the listener's lauchNewHttpTask.
 * onTaskComplete saves the nickname and closes the screen when the reply JSON has result 1. The
 * avatar is reloaded from the stored picture path on every onResume. Tapping it offers the camera,
 * whose output is cropped square and shown, or a separate picture screen; the camera and crop
 * steps share picFile, so the cropped image overwrites the captured file.
 */
package cn.com.daldebex.felicity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.ttesmRoundImageView;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingNickName extends BaseActivity implements View.OnClickListener{

	private Button btn;
	private EditText text;
	/**
	 * Starts as the stored nickname and is replaced by the typed text just before the request;
	 * onTaskComplete saves this field, not anything from the reply, back to preferences.
	 */
	private String nickName;
	private ttesmRoundImageView roundImageView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.avatar_setting);
		initView();
	}
	 private void initView() {
		 nickName=PreferencesUtil.getString(SettingNickName.this, "nickName", "");
		 text=(EditText)findViewById(R.id.up_nickname_text);
		btn=(Button)findViewById(R.id.up_nickname_btn);
		btn.setOnClickListener(this);
		  roundImageView1 = (ttesmRoundImageView) findViewById(R.id.user_pic1);
		  roundImageView1.setOnClickListener(this);
		 	 
		 }
		
	 
	 /**
	  * Builds the image URL by appending the stored relative path to the server base; with no
	  * stored path, only the base URL is requested.
	  */
	 private void loadPic() {
			String userPicPath = PreferencesUtil.getString(SettingNickName.this, "userPicPath",
					"");
			BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + userPicPath, roundImageView1);
			 Log.i("userPicPath", "userPicPath" + userPicPath);
			
		}
	 @Override
		protected void onResume() {
			// Runs on every resume rather than once in onCreate, so the avatar is re-read from
			// preferences each time the activity returns to the foreground, for example after the
			// picture screen closes.
			loadPic();
			super.onResume();
		}
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			try {
				// Frees the loader's in-memory bitmaps on teardown; any exception here is
				// swallowed so destruction still completes.
				BaseApplication.imageLoader.clearMemoryCache();
				System.gc();
			} catch (Exception e) {
			}
		}
	 /**
	  * Both starts requests and receives their callbacks: HttpDataNewTask is given this listener
	  * and the activity and reports back through onPreExecute, onTaskComplete or onOAException.
	  */
	 private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url,
					Map<String, Object> param) {
				Log.d("letgo", "go");
				// The caller's map goes to BaseNetMap.DefMap and then to the task as is; this
				// launcher never creates a map when none is passed.
				BaseNetMap.DefMap(param);
				HttpDataNewTask newTask = new HttpDataNewTask(this, param, url,
						asyncTaskId, SettingNickName.this);
				newTask.execute();
			}

			@Override
			public void onTaskComplete(int asyncTaskId,
					Map<String, Object> param, String result) {
				// The input is cleared on every reply, success or failure, before the body is
				// parsed.
				text.setText(null);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject root = new JSONObject(result);
						Gson gson = new Gson();
						// Any result other than 1, including a missing key that optInt reads as 0,
						// shows the server's errMsg and keeps the screen open.
						if (root == null || root.optInt("result") != 1) {
							Toast.makeText(SettingNickName.this, root.optString("errMsg"), Toast.LENGTH_LONG).show();
						} else {
							String message = "更改成功";
							// 提示显示
							Toast.makeText(SettingNickName.this, message,
									Toast.LENGTH_LONG).show();
					PreferencesUtil.setString(SettingNickName.this, "nickName", nickName);
			
						SettingNickName.this.finish();
						}
					} catch (Exception e) {
						// Unparsable JSON is only logged; no toast is shown, though the dialog is
						// still closed below.
						e.printStackTrace();
					}

				}
				// Also runs for an empty reply, matching the showDialog call in onPreExecute.
				closeDialog();
			}
			
			@Override
			public void onOAException(int asyncTaskId, SinException e) {
				e.printStackTrace();
				closeDialog();
				Toast.makeText(SettingNickName.this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onPreExecute(int asyncTaskId, String url,
					Map<String, Object> param) {
				showDialog();
			}

		};
	
	public void onClick(View v) {
		switch (v.getId()) {
		case 	R.id.user_pic1:
			choosePic();
			break;
		case R.id.up_nickname_btn:
			// TextUtils.isEmpty rejects only null or zero length, so whitespace-only input is
			// still sent.
			if (TextUtils.isEmpty(text.getText())) {
				Toast.makeText(SettingNickName.this, "输入不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				nickName = text.getText().toString();
				String uid = PreferencesUtil.getString(SettingNickName.this, "uid", null);
 				Map<String, Object> map = new HashMap<String, Object>();
 				map.put("uid", uid);
 				map.put("NickName", nickName);
 				// The button's view id serves as the task id handed back to the callbacks.
 				asyncTaskCompleteListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_set_user_nickname.jsp", map);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The positive button starts the camera, writing to temp_image.jpg on external storage. The
	 * negative button opens PicSettingActivity with an extra of 0 through startActivity, so no
	 * result comes back here.
	 */
	private void choosePic() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				SettingNickName.this);
		builder.setTitle("请选择");
		builder.setCancelable(true);

		builder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (AndroidUtil.isSdcardExist()) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Held in a field because the camera result arrives later in onActivityResult,
					// which needs the same path.
					picFile = new File(
							Environment.getExternalStorageDirectory(),
							"temp_image.jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(picFile));
					startActivityForResult(intent, PHOTO_GRAPH);
				} else {
					AndroidUtil.toastShowNew("不存在SD卡！");
				}

			}

		});

		builder.setNegativeButton("图库", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				Intent intent=new Intent(SettingNickName.this,  PicSettingActivity.class);
				 intent.putExtra("跳转符", 0);
				 startActivity(intent);
		 
			 
		
			}

		});
		builder.show();

	}

	/**
	 * Request code for the camera step; PHOTO_RESOULT marks the crop step that follows it.
	 */
	private static final int PHOTO_GRAPH = 1;

	private static final String IMAGE_UNSPECIFIED = "image/*";
	private File picFile;
	private boolean isUpload;

	/**
	 * A two-stage chain: a camera result (code 1) is passed to the crop screen, and a crop result
	 * (code 3) is decoded, recompressed and shown. Results that are not RESULT_OK, or whose file
	 * is missing, are dropped.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// picFile is null if this instance did not launch the camera itself, for example after
		// being recreated, so the fixed path is rebuilt for the exists check below.
		if (picFile == null) {
			picFile = new File(Environment.getExternalStorageDirectory(), "temp_image.jpg");
		}
		if (resultCode == RESULT_OK && picFile.exists()) {
			if (requestCode == PHOTO_GRAPH) {

				startPhotoZoom(Uri.fromFile(picFile));
			}

			if (requestCode == PHOTO_RESOULT) {
				Bitmap photo = BitmapFactory.decodeFile(picFile.getPath());
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(picFile);
					// Re-encodes the crop as JPEG at quality 90 over the same file, then decodes
					// it again for display. If the first decode returns null, compress throws, the
					// exception is logged and the view is given null.
					photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					photo = BitmapFactory.decodeFile(picFile.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Closed outside the try, so a failed compress still releases the file handle.
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				roundImageView1.setImageBitmap(photo);
				isUpload = true;

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	private static final int PHOTO_RESOULT = 3;


	/**
	 * Requests a 1:1 crop scaled to 480 by 480 pixels, written as JPEG back over the input uri
	 * instead of returned in the intent, so onActivityResult reads it from picFile.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 480);
		intent.putExtra("outputY", 480);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, PHOTO_RESOULT);
	}

}
