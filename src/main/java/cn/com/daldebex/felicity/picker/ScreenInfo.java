/*
 * Reads the activity's default display metrics once, inside the constructor, and stores the pixel
 * width and height, the density and the density dpi. Of these values only the height has a getter,
 * and nothing reads the display again after construction.
 */
package cn.com.daldebex.felicity.picker;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {
	private Activity activity;
	private int screenWidth;
	private int screenHeight;
	private float density;
	private int densityDpi;

	public int getScreenHeight() {
		return screenHeight;
	}

	public ScreenInfo(Activity activity) {
		this.activity = activity;
		initScreenInfo();
	}

	private void initScreenInfo() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		density = displayMetrics.density;
		densityDpi = displayMetrics.densityDpi;
	}

}
