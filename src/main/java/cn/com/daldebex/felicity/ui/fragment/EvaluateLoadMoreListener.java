/*
 * When the evaluation list's last item becomes visible, calls the fragment's loadData.
 */
package cn.com.daldebex.felicity.ui.fragment;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class EvaluateLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final EvaluateListFragment fragment;

    EvaluateLoadMoreListener(EvaluateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        fragment.loadData();
    }
}
