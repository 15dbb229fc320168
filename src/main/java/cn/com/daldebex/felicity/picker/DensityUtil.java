/*
 * Converts dp to pixels, reading the display density once and caching it in a static field, then
 * rounding half up; for example, 3 dp at density 1.5 gives 4.5 + 0.5, which becomes 5.
 */
package cn.com.daldebex.felicity.picker;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

	private static float density;

	public static int dpToPx(Context context, float dpValue) {

		if (density == 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			density = dm.density;
		}
		return (int) (dpValue * density + 0.5f);
	}
}
