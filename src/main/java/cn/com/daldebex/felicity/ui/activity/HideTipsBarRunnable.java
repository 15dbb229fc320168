/*
 * Starts a system fade animation on the lower tips bar, hides the bar, and re-enables both
 * download buttons.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

class HideTipsBarRunnable implements Runnable {
	final RegulateInfoActivity activity;

	HideTipsBarRunnable(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tipsBarText.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
		activity.tipsBarText.setVisibility(View.GONE);
		// Both the lower and the top buttons are enabled here, so neither is left disabled.
		activity.btnDowload.setEnabled(true);
		activity.btnDowloadTop.setEnabled(true);
	}
}
