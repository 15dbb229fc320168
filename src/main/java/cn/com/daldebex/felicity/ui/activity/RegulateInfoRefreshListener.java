/*
 * Reloads comments on a pull of the scroll view. A pull from the start calls
 * refreshComments(true), a pull from the end calls refreshComments(false), and any other mode does
 * nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.ScrollView;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class RegulateInfoRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final RegulateInfoActivity activity;

	RegulateInfoRefreshListener(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		switch (refreshView.getCurrentMode()) {
			case PULL_FROM_START:
				activity.refreshComments(true);
				break;
			case PULL_FROM_END:
				activity.refreshComments(false);
				break;
			default:
				break;
		}
	}
}
