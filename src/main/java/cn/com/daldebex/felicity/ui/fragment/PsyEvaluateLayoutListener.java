/*
 * Runs once after layout to compute the scroll offset used by the floating hot bar: the category
 * layout's bottom plus the hot bar and pager heights, stored in selectedIndex.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

@SuppressLint("NewApi")
class PsyEvaluateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PsyEvaluateFragment fragment;

	PsyEvaluateLayoutListener(PsyEvaluateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		// For example, a bottom of 300, a bar of 40 and a pager of 200 give 540.
		fragment.selectedIndex = fragment.cateLayout.getBottom()
				+ fragment.hotBar.getHeight() + fragment.pagerLayout.getHeight();
		// Removing itself stops later layouts from recomputing the offset; this call needs API 16,
		// which is why the lint check is suppressed.
		fragment.hotBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
