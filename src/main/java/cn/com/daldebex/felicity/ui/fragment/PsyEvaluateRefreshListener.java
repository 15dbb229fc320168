/*
 * Handles pull gestures on the evaluation scroll view by mode. Pulling from the start resets to
 * page 1, drops the list adapter and reloads; pulling from the end loads with the current page
 * index.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.widget.ScrollView;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class PsyEvaluateRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	final PsyEvaluateFragment fragment;

	PsyEvaluateRefreshListener(PsyEvaluateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		PullToRefreshBase.Mode cur = refreshView.getCurrentMode();
		// Any other mode does no loading.
		switch (cur) {
		case PULL_FROM_START:
			fragment.pageIndex = 1;
			fragment.evaluateAdapter = null;
			fragment.loadEvaluateList();
			break;
		case PULL_FROM_END:
			fragment.loadEvaluateList();
			break;
		}
	}
}
