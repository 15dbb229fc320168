/*
 * Shows the signed-in user's account number, nickname, phone and avatar, all read from
 * preferences, and lets the user replace the avatar. Choosing camera or gallery points picFile at
 * a fixed external-storage JPEG. The chosen image is then sent to the system crop activity, which
 * writes a 480 x 480 crop into picFile, and that crop is re-encoded and displayed. Saving the crop
 * sets isUpload. On the next onResume, updateInfo sends the uid and picFile path to the upload
 * endpoint once and clears the flag. The picFile path is kept in the saved-state bundle so the
 * camera and crop results still find the file after the activity is recreated.
 */
package cn.com.daldebex.felicity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.PhoneForActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.base.BaseResult;
import org.lorvovan.d3utils.d3view.D3View;
import cn.com.solmetra.android.dialog.PicPickerDialog;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.widget.D3Toast;
import cn.com.solmetra.android.widget.ttesmRoundImageView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("all")
public class AccountInfoActivity extends BaseHttpTaskActivity {
	/**
	 * MIME filter given to the gallery pick intent so only images are offered.
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes that onActivityResult branches on: capture, gallery pick, then crop. The loc
	 * option uses code 0, whose result is handled only by the superclass.
	 */
	private static final int PHOTO_GRAPH = 1;// 拍摄
	private static final int PHOTO_PHOTO = 2;// 相册
	private static final int PHOTO_RESOULT = 3;// 结果
	/**
	 * Shared file used as the camera target, the crop output and the upload source. Each camera or
	 * gallery choice assigns it before the intent is launched.
	 */
	private File picFile;
	/**
	 * Set once a crop result is saved, and read and cleared in updateInfo, so each saved crop
	 * leads to one upload request.
	 */
	private boolean isUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		// Restores the file chosen before recreation, because the pending camera or crop result
		// still refers to that path.
		if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
			picFile = new File(savedInstanceState.getString("picFile"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (picFile != null) {
			outState.putString("picFile", picFile.getPath());
		}
	}

	@Override
	public void onTaskSuc(String url, Object result) {
		// Only the avatar upload URL produces the success toast; results for any other URL are
		// ignored.
		if (url.equals("http://203.0.113.10/app_set_user_pic_file.jsp")) {// 头像上传
			D3Toast.makeText("头像上传成功！");
		}
	}

	@Override
	public void onTaskFail(String url, String errMsg) {
		// Every failure shows the avatar upload message, since that upload is the only request
		// this class starts.
		D3Toast.makeText("头像上传失败，请重试");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen. A pending avatar upload is sent from here, after
		// onActivityResult has set isUpload.
		updateInfo();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Drops the image loader's memory cache when the screen is left; any error from it is
			// ignored.
			BaseApplication.imageLoader.clearMemoryCache();
		} catch (Exception e) {
		}
		MobclickAgent.onPause(this);
	}

	/** 处理返回值 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera wrote the full photo to picFile through EXTRA_OUTPUT. The crop reads that
		// file and writes its result back into the same file.
		if (requestCode == PHOTO_GRAPH && resultCode == RESULT_OK) {
			Log.d("picFile", picFile.getPath());
			startPhotoZoom(Uri.fromFile(picFile));
		}

		// The picked content URI is turned into a file path through the DATA column, and that path
		// is the crop input; the crop writes to picFile.
		if (requestCode == PHOTO_PHOTO) {
			// resultCode is not checked for a gallery pick, so a null data intent is the only case
			// skipped here.
			if (data != null) {

				Uri uri = data.getData();

				String[] proj = { MediaStore.MediaColumns.DATA };
				// 查询多媒体数据库
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				// 获得用户选择的图片路径所在列的索引
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				// 将光标移至开头，否则读取会越界
				if (!cursor.moveToFirst())
					return;
				// 最后根据索引值获取图片路径
				String path = cursor.getString(column_index);
				System.out.println("path  " + path);
				// Shows the uncropped pick at once while the crop activity is opening.
				head.setImageBitmap(BitmapFactory.decodeFile(path));
				// 原图路径，裁剪结果另存到picFile
				File srcFile = new File(path);
				startPhotoZoom(Uri.fromFile(srcFile));
			}

		}

		if (requestCode == PHOTO_RESOULT && resultCode == RESULT_OK) {
			// The image must be decoded before the stream on the next lines is opened, because
			// opening a FileOutputStream truncates picFile.
			Bitmap photo = BitmapFactory.decodeFile(picFile.getPath());
			FileOutputStream fos = null;
			try {
			    // Rewrites the crop as a JPEG at quality 90 into the same file, then decodes it
			    // again so the avatar shows exactly what will be uploaded.
			    fos = new FileOutputStream(picFile);
				// 压缩保存
				photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				// 获取压缩后的图片
				photo = BitmapFactory.decodeFile(picFile.getPath());
				if (null != head && photo != null) {
					head.setImageBitmap(photo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The stream is flushed and closed outside the try block, so this also happens when
			// compress threw.
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The upload is deferred to updateInfo, which runs on the onResume that follows this
			// result.
			isUpload = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * goBack, edHead and edName carry click = "onClick" and are the three ids that onClick
	 * switches on.
	 */
	@D3View(click = "onClick")
	protected ImageView goBack;
	@D3View
	protected TextView accountNo;
	@D3View(click = "onClick")
	protected LinearLayout edHead;
	@D3View
	protected ttesmRoundImageView head;
	@D3View(click = "onClick")
	protected LinearLayout edName;
	@D3View
	protected TextView nickView;
	@D3View
	protected TextView phone;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			finish();
			break;
		case R.id.edHead:// 头像设置
			showPickerDialog();
			break;
		case R.id.edName:
			startActivity(new Intent(this, UpdatenickActivity.class));
		}
	}

	/**
	 * Camera and gallery both require an SD card and reset picFile to the same temp path. Loc
	 * opens PicSettingActivity with request code 0.
	 */
	private void showPickerDialog() {
		new PicPickerDialog(this, new PicPickerDialog.OnChosedListiner() {
			@Override
			public void onChosedWhich(PicPickerDialog.which which) {
				switch (which) {
				case cam:
					if (!AndroidUtil.isSdcardExist()) {
						D3Toast.makeText("不存在SD卡！");
						return;
					}
					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					picFile = new File(Environment.getExternalStorageDirectory(), "temp_image.jpg");
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
					startActivityForResult(intentFromCapture, PHOTO_GRAPH);
					break;
				case gal:
					if (!AndroidUtil.isSdcardExist()) {
						D3Toast.makeText("不存在SD卡！");
						return;
					}
					// 设置文件保存路径
					picFile = new File(Environment.getExternalStorageDirectory(), "temp_image.jpg");
					Intent intentFromFile = new Intent(Intent.ACTION_PICK, null);
					intentFromFile.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
					startActivityForResult(intentFromFile, PHOTO_PHOTO);
					break;

				case loc:
					Intent intent = new Intent(AccountInfoActivity.this, PicSettingActivity.class);
					intent.putExtra("跳转符", 1);
					startActivityForResult(intent, 0);
					break;
				}
			}

		});
	}

	private void getConditionNo() {

	}

	private void loadPic() {
		// Only a stored path longer than 5 characters is expanded with getFullUrl and loaded. The
		// empty default leaves the current image in place.
		String userPicPath = PreferencesUtil.getString(this, "userPicPath", "");
		Log.i("Daldebex", "头像路径 userPicPath。。。。" + userPicPath);
		try {
			if (userPicPath.length() > 5) {
				BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(userPicPath), head);
			}
		} catch (Exception e) {
			Log.i("userPicPath", "头像路径不正确，userPicPath=" + userPicPath);
		}
	}

	private void updateInfo() {
		nickView.setText(PreferencesUtil.getString(this, "nickName", ""));

		String ph = PreferencesUtil.getString(this, "userPhone", "");
		String ac = PreferencesUtil.getString(this, "userAccount", "");
		// Falls back to the uid when no account name is stored.
		if (!"".equals(ac)) {
			accountNo.setText(ac);
		} else {
			accountNo.setText(BaseApplication.getUid());
		}
		// With no stored phone, the field becomes a link to PhoneForActivity, which is opened with
		// tag "2".
		if (ph.equals("")) {
			phone.setText("绑定手机");
			phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(AccountInfoActivity.this, PhoneForActivity.class).putExtra("tag", "2"));
				}
			});
		} else {
			phone.setText(ph);
		}
		Log.i("onResume", "onResume。。。。" + isUpload);
		// The flag is cleared before the request, so a later resume does not send the same file
		// again. picFile.toString() supplies the file path as mFile.
		if (isUpload) {
			isUpload = false;
			executeHttpTask("http://203.0.113.10/app_set_user_pic_file.jsp", new String[] { "uid", "mFile" },
					new String[] { BaseApplication.getUid(), picFile.toString() }, BaseResult.class);
		}
		loadPic();
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 480 x 480. The result is written to
	 * picFile rather than returned as data, and arrives as PHOTO_RESOULT.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*"); // 根据路径
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY是剪切的宽高
		intent.putExtra("outputX", 480); // 将输出的图片放大/缩小的大小
		intent.putExtra("outputY", 480);
		// 设置裁减是否放大或缩小
		intent.putExtra("scale", true);
		// The output goes to picFile even when the input is picFile (camera case), so the crop
		// overwrites the captured photo.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));

		// The cropped image is not returned in the result intent, so the PHOTO_RESOULT branch
		// reads it from picFile.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_RESOULT);
	}

	// 从本地或系统中选取
	private void choosePic() {
		// The positive button leads to choosePicResource's camera or album choice.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择");
		builder.setCancelable(true);
		builder.setPositiveButton("本地", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				choosePicResource();
			}
		});
		builder.setNegativeButton("系统", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();

	}

	// 从相机或相册获得照片
	protected void choosePicResource() {
		// Repeats the camera and gallery branches of showPickerDialog with the same file and
		// request codes, so both routes end in the same onActivityResult handling.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择");
		builder.setCancelable(true);
		builder.setPositiveButton("相机", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (!AndroidUtil.isSdcardExist()) {
					D3Toast.makeText("不存在SD卡！");
					return;
				}
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				picFile = new File(Environment.getExternalStorageDirectory(), "temp_image.jpg");
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
				startActivityForResult(intentFromCapture, PHOTO_GRAPH);
			}
		});
		builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 选择图库里的图片
				if (!AndroidUtil.isSdcardExist()) {
					D3Toast.makeText("不存在SD卡！");
					return;
				}
				// 设置文件保存路径
				picFile = new File(Environment.getExternalStorageDirectory(), "temp_image.jpg");
				Intent intentFromFile = new Intent(Intent.ACTION_PICK, null);
				intentFromFile.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				startActivityForResult(intentFromFile, PHOTO_PHOTO);
			}
		});
		builder.show();
	}
}
