/*
 * Full-screen image viewer. It reads two optional intent paths, one for a sent image and one for a
 * received image, and loads each into the same ImageView. A path is loaded from disk when a file
 * exists there, and otherwise it is treated as a web address. Any touch closes the screen.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.ui.BaseActivity;
import cn.com.daldebex.felicity.utils.Logger;

import java.io.File;

public class ShowBigImgActivity extends BaseActivity {
	private String tag="ShowBigImgActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageshower);
		ImageView img = (ImageView) findViewById(R.id.showImage);
		String filePath_send=getIntent().getStringExtra("url_send");
		String filePath_recerve=getIntent().getStringExtra("url_recerve");
		Logger.logWarning(tag, "---url_send---"+filePath_send+"---url_recerve---"+filePath_recerve);

		if (!TextUtils.isEmpty(filePath_send)) {
			File file = new File(filePath_send);
			if (file.exists()) {
				try {
					ImageLoaderHelper.displayLocalFile(filePath_send, img);
				} catch (Exception e) {
				}
			} else {
				// http 地址
				ImageLoaderHelper.displayFadeMemory(filePath_send, img);
			}
		}
		// When both extras are set, both load into the same view, and the received image is
		// requested second.
		if (!TextUtils.isEmpty(filePath_recerve)) {

			File file = new File(filePath_recerve);
			if (file.exists()) {
				try {
					ImageLoaderHelper.displayLocalFile(filePath_recerve, img);
				} catch (Exception e) {
				}
			} else {
				// http 地址
				ImageLoaderHelper.displayFadeMemory(filePath_recerve, img);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that the views do not consume reaches here and closes the viewer.
		finish();
		return true;
	}
}
