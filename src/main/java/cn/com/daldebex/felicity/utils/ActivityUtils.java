/*
 * Opens WebViewActivity with the title and url under the extras extra_title and extra_url, which
 * that activity must read.
 */
package cn.com.daldebex.felicity.utils;

import android.app.Activity;
import android.content.Intent;

import cn.com.daldebex.felicity.ui.activity.WebViewActivity;

public class ActivityUtils {

	public static void toActivity(Activity activity, String title, String url) {
		activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("extra_title", title).putExtra("extra_url", url));
	}
}
