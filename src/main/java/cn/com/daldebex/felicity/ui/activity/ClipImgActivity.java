/*
 * Crops a picture for an avatar. The image at the path extra is decoded at no more than about
 * screen size, shown in a CropImageView and handed to an ImageClipper tied to cropHandler. Save
 * crops the image, writes it toward PicSicPickerActivity.tempPicPath and returns the saved path in
 * the path extra with RESULT_OK. The rotate buttons turn the crop by 270 or 90 degrees, and cancel
 * just closes. A missing or undecodable image shows a toast and finishes.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.imgclip.CropImageView;
import cn.com.daldebex.felicity.imgclip.ImageClipper;

import org.lorvovan.d3utils.widget.D3Toast;

/**
 * 裁剪照片页面
 */
public class ClipImgActivity extends Activity implements View.OnClickListener {
  private ImageClipper cropHelper;
  private CropImageView cropImageView;
  private Button saveButton, cancelButton, rotateLeftButton,
      rotateRightButton;
  /**
   * Holds a fixed string until initView replaces it with the path extra.
   */
  private String imagePath = "CropImageActivity";
  public int screenWidth = 0;
  public int screenHeight = 0;
  private Bitmap currentBitmap;
  private String outputPath;
  ProgressBar progressBar;

  Handler cropHandler = new ClipImgHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gl_modify_avatar);
    initView();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (currentBitmap != null) {
      currentBitmap = null;
    }

  }

  private void initView() {
    outputPath = PicSicPickerActivity.tempPicPath;
    // The screen size must be read before decoding, because it supplies the maximum width and
    // height.
    readScreenSize();
    imagePath = getIntent().getStringExtra("path");
    cropImageView = (CropImageView) findViewById(R.id.gl_modify_avatar_image);
    saveButton = (Button) findViewById(R.id.gl_modify_avatar_save);
    cancelButton = (Button) findViewById(R.id.gl_modify_avatar_cancel);
    rotateLeftButton = (Button) findViewById(R.id.gl_modify_avatar_rotate_left);
    rotateRightButton = (Button) findViewById(R.id.gl_modify_avatar_rotate_right);
    saveButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    rotateLeftButton.setOnClickListener(this);
    rotateRightButton.setOnClickListener(this);

    // A null bitmap and an exception are handled alike: show a toast and finish, leaving
    // cropHelper unset.
    try {
      currentBitmap = decodeScaledBitmap(imagePath,
          screenWidth, screenHeight);
      if (currentBitmap == null) {
        D3Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT);
        finish();
      } else {
        showBitmap(currentBitmap);
      }
    } catch (Exception e) {
      D3Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT);
      finish();
    }

    initProgressBar();
  }

  /** 读取屏幕，获取最大尺寸 */
  private void readScreenSize() {
    DisplayMetrics metrics = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
  }

  /** 显示图片，并初始化 */
  private void showBitmap(Bitmap bitmap) {
    // Each call rebuilds the ImageClipper for the new bitmap, so cropHelper exists only after an
    // image has been shown.
    cropImageView.clear();
    cropImageView.setImageBitmap(bitmap);
    cropImageView.setImageBitmapResetBase(bitmap, true);
    cropHelper = new ImageClipper(this, cropImageView,
        cropHandler);
    cropHelper.setupCrop(bitmap);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.gl_modify_avatar_save:
      // Depends on the cropHelper set in showBitmap. The path returned by saveBitmap, not
      // outputPath, is what goes back to the caller.
      Bitmap tobeSaved = cropHelper.getCroppedBitmap();
      String sent = cropHelper.saveBitmap(tobeSaved, outputPath);

      Intent intent = new Intent();
      intent.putExtra("path", sent);

      setResult(RESULT_OK, intent);
      finish();

      break;
    case R.id.gl_modify_avatar_rotate_left:
      // Left uses 270 rather than -90, so the clipper always receives a positive angle.
      cropHelper.rotate(270);
      break;
    case R.id.gl_modify_avatar_rotate_right:
      cropHelper.rotate(90);
      break;
    case R.id.gl_modify_avatar_cancel:
      finish();
      break;
    }
  }

  protected void initProgressBar() {
    // A centered spinner is laid over the content and starts invisible.
    progressBar = new ProgressBar(this);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;

    this.addContentView(progressBar, params);
    progressBar.setVisibility(View.INVISIBLE);
  }

  /**
   * 读取路径上的图片
   * 
   * @param path
   *          图片路径
   * @param maxWidth
   *          最大像素
   * @param maxHeight
   *          最大像素
   * @return 图片，读取失败时为 null
   */
  public Bitmap decodeScaledBitmap(String path, int maxWidth,
      int maxHeight) {
    Bitmap bitmap = null;
    try {
      BitmapFactory.Options o = new BitmapFactory.Options();
      // The first decode reads only the dimensions into o, without allocating pixels.
      o.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, o);

      int width = o.outWidth;
      int height = o.outHeight;
      double ratio = 0;

      // Scaling applies when either side reaches the screen bounds. Otherwise ratio stays 0 and
      // the image decodes at full size. Example: 4000x3000 on a 1080x1920 screen gives a ratio of
      // 4000/1080 ≈ 3.70.
      if (width >= maxWidth || height >= maxHeight) {
        // The side that exceeds its bound by more decides the ratio. In the 4000x3000 example,
        // 3.70 beats 3000/1920 ≈ 1.56, so width is capped at 1080 and height becomes about 810.
        if ((double) width / maxWidth > (double) height / maxHeight) {
          ratio = (double) width / maxWidth;
          width = maxWidth;
          height = (int) (height / ratio);
        } else {
          ratio = (double) height / maxHeight;
          height = maxHeight;
          width = (int) (width / ratio);
        }
      }

      o = new BitmapFactory.Options();
      // inSampleSize is the truncated ratio plus one. A ratio of 3.70 gives 4, which decodes the
      // 4000x3000 image to 1000x750; a ratio of 0 gives 1, which is full size.
      o.inSampleSize = (int) ratio + 1;
      o.inJustDecodeBounds = false;
      o.outHeight = height;
      o.outWidth = width;

      bitmap = BitmapFactory.decodeFile(path, o);

    } catch (Exception e) {
      // 解码失败时返回 null
    }

    return bitmap;
  }

}
