/*
 * Advances the pager one page and wraps past the end: with 4 pages, page 3 goes to page 0. With no
 * adapter or no pages it does nothing.
 */
package cn.com.daldebex.felicity.widget;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final InsideViewPager pager;

	ScrollHandler(InsideViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0)
			return;
		pager.pageIndex = (pager.getCurrentItem() + 1) % pager.getAdapter().getCount();
		pager.setCurrentItem(pager.pageIndex);
	}
}
