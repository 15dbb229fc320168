/*
 * Shares text content through the Android system share sheet. showSharePicker stores the title,
 * description and link in fields and opens a UmengSharePicker with this object as its listener.
 * When a platform is chosen, onPlatformSelected reads those fields and sends an ACTION_SEND
 * chooser. showSharePicker must therefore run before the callback.
 */
package cn.com.daldebex.felicity.app;

import android.app.Activity;
import android.content.Intent;

import cn.com.daldebex.felicity.dialogs.UmengSharePicker;

public class ShareHelper implements UmengSharePicker.PlatformSelectListener {
	private Activity activity;
	private String title, desc, url;

	private ShareHelper(Activity activity) {
		this.activity = activity;
	}

	public static ShareHelper create(Activity activity) {
		return new ShareHelper(activity);
	}

	/**
	 * Overwrites the previous share content, so only the latest call's values are shared.
	 */
	public void showSharePicker(String title, String desc, String url, int drawableRes) {
		this.title = title;
		this.desc = desc;
		this.url = url;
		new UmengSharePicker(activity).setListener(this);
	}

	@Override
	public void onPlatformSelected(UmengSharePicker.Platform platform) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, desc + " " + url);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
