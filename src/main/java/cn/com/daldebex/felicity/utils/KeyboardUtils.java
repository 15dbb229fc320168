/*
 * Shows and hides the soft keyboard for a view through InputMethodManager, either at once or after
 * a 10 ms delay through HideKeyboardTask.
 */
package cn.com.daldebex.felicity.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;

public class KeyboardUtils {
	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
	}

	public static void ShowKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses SHOW_FORCED rather than an implicit show request.
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	public static void TimerHideKeyboard(View v) {
		// Each call creates its own Timer, which runs the task once after 10 ms.
		Timer timer = new Timer();
		timer.schedule(new HideKeyboardTask(v), 10L);
	}

	public static boolean isKeyboardActive(EditText v) {
		// Returns the manager's isActive state, and the EditText is used only to reach a Context.
		return ((InputMethodManager) v.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).isActive();
	}
}
