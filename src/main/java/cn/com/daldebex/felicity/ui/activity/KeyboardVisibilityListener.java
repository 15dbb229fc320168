/*
 * Hides the activity's comment input when the layout reports that the keyboard is shown. A report
 * that the keyboard is hidden changes nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.widget.SizeChangeRelativeLayout;

class KeyboardVisibilityListener implements SizeChangeRelativeLayout.OnSizeChangeListener {
	final RegulateInfoActivity activity;

	KeyboardVisibilityListener(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyboardStateChanged(boolean isShow) {
		if (isShow) {
			activity.setCommentInputVisible(false);
		}
	}
}
