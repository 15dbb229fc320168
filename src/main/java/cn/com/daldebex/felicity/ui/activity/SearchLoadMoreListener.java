/*
 * When the last result becomes visible, sends the current search text and the activity's current
 * page to MusicApi.searchMusic, using the loading HTTP helper.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.api.MusicApi;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class SearchLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final RegulateSearchActivity activity;

	SearchLoadMoreListener(RegulateSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		MusicApi.getInstance(activity.getHttpHelperWithLoading()).searchMusic(activity.etSearchText.getText().toString(), activity.page);
	}
}
