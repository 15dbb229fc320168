/*
 * A dialog-style picker that takes an image from the camera or the gallery, sends it to
 * ClipImgActivity for cropping, and returns the cropped path with its Base64 text to the caller.
 * Request code 1 handles a camera capture at tempPicPath, code 0 a gallery pick, and code 2 the
 * finished crop. tempPicName is saved in the instance state, so the capture path stays the same if
 * the activity is recreated while the camera is open.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.utils.BitmapUtils;

import java.io.File;

import org.lorvovan.d3utils.widget.D3Toast;

public class PicSicPickerActivity extends Activity {
	/**
	 * Keys under which the cropped file path and its Base64 text are put in the result intent.
	 */
	public static String EXTRA_BASE64 = "extra_base64string";
	public static String EXTRA_IMG_URL = "extra_img_url";

	/**
	 * Static, so each instance's onCreate overwrites the value shared by all instances.
	 */
	public static String tempPicPath;
	public String tempPicName;


	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the width is applied again whenever the dialog becomes visible.
		adjustDialogWidth();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_pic_res);

		File file = new File(AppConstants.headImageDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		// Reusing the saved name keeps tempPicPath pointing at the file the camera was told to
		// write. A fresh name would point at a file that does not exist.
		if (savedInstanceState != null && savedInstanceState.getString("tempPicName") != null) {
			tempPicName = savedInstanceState.getString("tempPicName");
		} else {
			// currentThreadTimeMillis is the calling thread's CPU time in milliseconds, not
			// wall-clock time.
			tempPicName = "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg";
		}
		tempPicPath = AppConstants.headImageDir + "/" + tempPicName;

		((TextView) findViewById(R.id.fromGallry)).setOnClickListener(new PicSicPickerGalleryListener(this));

		((TextView) findViewById(R.id.fromCam)).setOnClickListener(new PicSicPickerCaptureListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tempPicName", tempPicName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored, and the dialog stays open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: // 拍照
				Intent intent = new Intent(PicSicPickerActivity.this, ClipImgActivity.class);
				intent.putExtra("path", tempPicPath);
				startActivityForResult(intent,2);
				break;
			case 0: // 从相册选择
				if (data != null) {
					Uri uri = data.getData();

					// A URI with an authority is resolved through the media DATA column to a file
					// path; a URI without one has its path used directly.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor cursor = getContentResolver().query(uri,
								new String[] { MediaColumns.DATA }, null, null, null);
						if (null == cursor) {
							D3Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT);
							return;
						}
						// An empty cursor means there is no matching row; it is closed before
						// returning so it is not leaked.
						if (!cursor.moveToFirst()) {
							cursor.close();
							D3Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT);
							return;
						}
						String path = cursor.getString(cursor.getColumnIndex(MediaColumns.DATA));
						cursor.close();
						Intent src = new Intent(this, ClipImgActivity.class);
						src.putExtra("path", path);
						startActivityForResult(src,2);
					} else {
						Intent src = new Intent(PicSicPickerActivity.this, ClipImgActivity.class);
						src.putExtra("path", uri.getPath());
						startActivityForResult(src, 2);
					}
				}

				break;
			case 2: // 裁剪完成
				if (data != null) {
					String url =  data.getStringExtra("path");
					try {
						String base64 = BitmapUtils.encodeFileToBase64(url);
						// finish() is reached only when encoding succeeds. On an unreadable file or
						// an exception the dialog stays open with no result set.
						if (base64 == null)
							return;
						Intent intent2 = new Intent();
						intent2.putExtra(EXTRA_IMG_URL, url);
						intent2.putExtra(EXTRA_BASE64, base64);
						setResult(Activity.RESULT_OK, intent2);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}

	private void adjustDialogWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		android.view.WindowManager.LayoutParams l = getWindow().getAttributes();
		// Sets the dialog to 80% of the screen width; for example, a 1080 px wide screen gives 864
		// px.
		l.width = (int) (w * 0.8);
		getWindow().setAttributes(l);
	}

}
