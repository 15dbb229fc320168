/*
 * While the main player layout is visible, shows the top player layout once the scroll reaches
 * scrollOffset and hides it before that point.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener {
	final RegulateInfoActivity activity;

	ScrollVisibilityListener(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged() {
		if (activity.playerLayout.getVisibility() == View.VISIBLE) {
			// For example, with scrollOffset 600, scrollY 600 shows the top layout and 599 hides
			// it.
			if (activity.scrollView.getScrollY() >= activity.scrollOffset) {
				activity.playerLayoutTop.setVisibility(View.VISIBLE);
			} else {
				activity.playerLayoutTop.setVisibility(View.GONE);
			}
		}
	}
}
