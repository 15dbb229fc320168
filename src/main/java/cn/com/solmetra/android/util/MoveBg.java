/*
 * Slides a view with a 200 ms translation and logs its start and end coordinates.
 */
package cn.com.solmetra.android.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class MoveBg {
	private static final String TAG = "MoveBg";

	public static void moveFrontBg(View v, int startX, int toX, int startY,
			int toY) {
		LogUtil.d(TAG, String.format(
				"startX:%s, toX:%s, startY:%s, toY:%s", startX, toX,
				startY, toY));
		TranslateAnimation animation = new TranslateAnimation(startX, toX, startY, toY);
		animation.setDuration(200);
		// fillAfter keeps the view drawn at the end offset, but its layout position does not move.
		animation.setFillAfter(true);
		v.startAnimation(animation);
	}
	
}
