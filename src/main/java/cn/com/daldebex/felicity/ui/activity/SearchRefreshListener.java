/*
 * On a pull-to-refresh, goes back to page 1, drops the adapter and detaches it from the list, then
 * runs the current search text again.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.ListView;

import cn.com.daldebex.felicity.api.MusicApi;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final RegulateSearchActivity activity;

	SearchRefreshListener(RegulateSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// These resets happen before the request, so the request asks for page 1 with no old
		// adapter attached.
		activity.page = 1;
		activity.adapter = null;
		activity.listView.setAdapter(null);
		MusicApi.getInstance(activity.getHttpHelperWithLoading()).searchMusic(activity.etSearchText.getText().toString(), activity.page);
	}
}
