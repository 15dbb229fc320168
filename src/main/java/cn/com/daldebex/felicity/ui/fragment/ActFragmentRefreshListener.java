/*
 * Pull-to-refresh handler for ActFragment's list: it detaches and drops the adapter, resets page
 * to 1, then calls loadList so loading restarts from the first page.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.widget.ListView;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

// 下拉刷新：清空列表并重新加载第一页
class ActFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ActFragment frg;

	ActFragmentRefreshListener(ActFragment frg) {
		this.frg = frg;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		frg.adapter = null;
		frg.listView.setAdapter(null);
		frg.page = 1;
		frg.loadList();
	}
}
