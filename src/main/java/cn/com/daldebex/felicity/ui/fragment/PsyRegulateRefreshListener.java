package cn.com.daldebex.felicity.ui.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;


import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh on the psy regulate list.
 */
class PsyRegulateRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final PsyRegulateFragment fragment;

	PsyRegulateRefreshListener(PsyRegulateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Drop the adapter and the loaded list and go back to page 1 before loading, so the list
		// is replaced.
		fragment.soundAdapter = null;
		fragment.loadedSounds = null;
		fragment.pageNo = 1;
		fragment.loadFirstPage();

		// Current date and time, both abbreviated, shown as the last-updated label.
		String label = DateUtils.formatDateTime(fragment.ctx(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}
}
