/*
 * Keeps the pager's indicator dots in step with the selected page: each selection enables only the
 * dot at the new index and disables all the others.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.support.v4.view.ViewPager;

class PsyEvaluatePageListener implements ViewPager.OnPageChangeListener {
final PsyEvaluateFragment fragment;

PsyEvaluatePageListener(PsyEvaluateFragment fragment) {
	this.fragment = fragment;
}

@Override
public void onPageSelected(int arg0) {
	// For example, selecting page 2 of 4 enables dot 2 and disables dots 0, 1 and 3.
	for (int i = 0; i < fragment.dotViews.size(); i++) {
		if (arg0 != i) {
			fragment.dotViews.get(i).setEnabled(false);
		} else {
			fragment.dotViews.get(i).setEnabled(true);
		}
	}
}

/**
 * Scroll events are not used.
 */
@Override
public void onPageScrolled(int arg0, float arg1, int arg2) {
}

@Override
public void onPageScrollStateChanged(int arg0) {
}
}
