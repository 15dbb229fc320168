/*
 * Shows the top copy of the hot bar once the scroll view reaches or passes selectedIndex, and
 * hides it above that point.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

class PsyEvaluateScrollListener implements ViewTreeObserver.OnScrollChangedListener {
	final PsyEvaluateFragment fragment;

	PsyEvaluateScrollListener(PsyEvaluateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollChanged() {
		// selectedIndex is set by PsyEvaluateLayoutListener; at 540, a scroll of 540 shows the bar
		// and 539 hides it.
		if (fragment.refreshableScrollView.getScrollY() >= fragment.selectedIndex) {
			fragment.hotTopBar.setVisibility(View.VISIBLE);
		} else {
			fragment.hotTopBar.setVisibility(View.GONE);
		}
	}
}
