/*
 * Timer task that hides the soft keyboard for the given view's window, if the input method is
 * active.
 */
package cn.com.daldebex.felicity.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class HideKeyboardTask extends TimerTask {
	private final View view;

	HideKeyboardTask(View paramView) {
		this.view = paramView;
	}

	@Override
	public void run() {
		// Runs on the Timer's thread, not on the main thread.
		InputMethodManager imm = (InputMethodManager) this.view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
			imm.hideSoftInputFromWindow(this.view.getApplicationWindowToken(),
					0);
	}
}
