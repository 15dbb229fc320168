/*
 * Starts a system fade animation on the top tips bar, hides the bar, and re-enables both download
 * buttons.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

class HideTipsBarTopRunnable implements Runnable {
	final RegulateInfoActivity activity;

	HideTipsBarTopRunnable(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tipsBarTextTop.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
		activity.tipsBarTextTop.setVisibility(View.GONE);
		// Both the top and the lower buttons are enabled here, so neither is left disabled.
		activity.btnDowloadTop.setEnabled(true);
		activity.btnDowload.setEnabled(true);
	}
}
