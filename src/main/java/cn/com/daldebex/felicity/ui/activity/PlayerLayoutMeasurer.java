/*
 * After the first global layout, stores in scrollOffset the top player layout's bottom plus the
 * image height, then unregisters itself so the value is computed only once.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

class PlayerLayoutMeasurer implements ViewTreeObserver.OnGlobalLayoutListener {
	final RegulateInfoActivity activity;

	PlayerLayoutMeasurer(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public void onGlobalLayout() {
		activity.scrollOffset = activity.playerLayoutTop.getBottom() + activity.img.getHeight();
		activity.playerLayoutTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
