/*
 * Calls loadData on the list activity each time its last item becomes visible.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class RegulateListLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final RegulateListActivity activity;

	RegulateListLastItemListener(RegulateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		activity.loadData();
	}
}
