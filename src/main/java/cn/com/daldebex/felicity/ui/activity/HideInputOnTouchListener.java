/*
 * Touch listener that hides the soft keyboard and resets ConsultActivity's input panels. The
 * emoticon toggle goes back to its normal icon, and the face, more and button containers are
 * removed from the layout.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.com.daldebex.felicity.utils.KeyboardUtils;

/**
 * 触摸时隐藏软键盘及表情、更多面板
 */
class HideInputOnTouchListener implements View.OnTouchListener {
	final ConsultActivity	activity;

	HideInputOnTouchListener(ConsultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		KeyboardUtils.HideKeyboard(v);
		activity.emoticonsNormal.setVisibility(View.VISIBLE);
		activity.emoticonsChecked.setVisibility(View.INVISIBLE);
		activity.faceContainer.setVisibility(View.GONE);
		activity.moreContainer.setVisibility(View.GONE);
		activity.btnContainer.setVisibility(View.GONE);
		// Returning false leaves the event unconsumed, so the touched view still handles it.
		return false;
	}
}
