/*
 * On pull-to-refresh, resets the evaluation fragment to page 1, clears both its adapter field and
 * the list's adapter, then calls loadData to fill the list again.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.widget.ListView;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class EvaluateRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final EvaluateListFragment fragment;

    EvaluateRefreshListener(EvaluateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pageIndex = 1;
        fragment.adapter = null;
        // Detaching the list's adapter leaves no rows shown until new data is set.
        fragment.listView.setAdapter(null);
        fragment.loadData();
    }
}
