/*
 * Reads the screen size in pixels and turns it into a height-to-width ratio for choosing a preview
 * size.
 */
package cn.com.daldebex.felicity.camera;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtil {
	public static Point getScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	public static float getScreenRate(Context context, int reserved) {
		Point p = getScreenMetrics(context);
		// Subtracts reserved pixels from the height first; a 1080x1920 screen with 0 reserved
		// gives 1920/1080 ≈ 1.78.
		return (float) (p.y - reserved) / p.x;
	}
}
