/*
 * When the last list item becomes visible, calls the regulate fragment's loadFirstPage.
 */
package cn.com.daldebex.felicity.ui.fragment;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class PsyRegulateLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final PsyRegulateFragment fragment;

	PsyRegulateLoadMoreListener(PsyRegulateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		fragment.loadFirstPage();
	}
}
