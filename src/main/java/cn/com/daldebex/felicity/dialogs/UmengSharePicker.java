/*
 * Share-target picker dialog with six platform icons, sized to 80% of the screen width. The
 * constructor shows it at once, which runs onCreate to set up the icons and click handling. A tap
 * maps the icon's id to a Platform value, reports it to the listener and closes the dialog.
 * setListener is called after construction, and the listener is read only when a tap happens.
 */
package cn.com.daldebex.felicity.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.daldebex.felicity.R;

public class UmengSharePicker extends Dialog implements android.view.View.OnClickListener {

	private ImageView wechatIcon;
	private ImageView wxcircleIcon;
	private ImageView sinaIcon;
	private ImageView qqIcon;
	private ImageView qzoneIcon;
	private ImageView txIcon;
	private PlatformSelectListener listener;

	public void setListener(PlatformSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The width is applied after super.onStart, unlike the other dialogs here, which resize
		// before it.
		adjustWidth();
	}

	public UmengSharePicker(Context context) {
		super(context, R.style.MyDialogStyle);
		// Showing from the constructor triggers onCreate, so the icon fields are set before the
		// constructor returns.
		this.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_platform_picker);
		wechatIcon = (ImageView) findViewById(R.id.wechat);
		wxcircleIcon = (ImageView) findViewById(R.id.wxcircle);
		sinaIcon = (ImageView) findViewById(R.id.sina);
		qqIcon = (ImageView) findViewById(R.id.qq);
		qzoneIcon = (ImageView) findViewById(R.id.qzone);
		txIcon = (ImageView) findViewById(R.id.tx);
		wechatIcon.setOnClickListener(this);
		wxcircleIcon.setOnClickListener(this);
		sinaIcon.setOnClickListener(this);
		qqIcon.setOnClickListener(this);
		qzoneIcon.setOnClickListener(this);
		txIcon.setOnClickListener(this);
	}

	public enum Platform {
		wechat, wxcircle, sina, qq, qzone, tx;
	}

	public interface PlatformSelectListener {
		public void onPlatformSelected(Platform platform);
	}

	private void adjustWidth() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (dm.widthPixels * 0.8);
		getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		// With no listener, taps are ignored and the dialog stays open.
		if (listener != null) {
			switch (v.getId()) {
			case R.id.wechat:
				listener.onPlatformSelected(Platform.wechat);
				break;
			case R.id.wxcircle:
				listener.onPlatformSelected(Platform.wxcircle);
				break;
			case R.id.sina:
				listener.onPlatformSelected(Platform.sina);
				break;
			case R.id.qq:
				listener.onPlatformSelected(Platform.qq);
				break;
			case R.id.qzone:
				listener.onPlatformSelected(Platform.qzone);
				break;
			case R.id.tx:
				listener.onPlatformSelected(Platform.tx);
				break;
			}
			// Dismissal happens for any clicked view, even an id not matched above.
			this.dismiss();
		}
	}
}
