package cn.com.daldebex.felicity.ui.activity;

import android.widget.ListView;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

/**
 * Pull to refresh starts the list again.
 */
class RegulateListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final RegulateListActivity activity;

	RegulateListRefreshListener(RegulateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page, adapter and the loaded list are reset before loadData runs, so it starts from page 1.
		activity.page = 1;
		activity.adapter = null;
		activity.result = null;
		activity.listView.setAdapter(null);
		activity.loadData();
	}
}
