/*
 * When the pull-to-refresh list shows its last item, asks the fragment to load again through
 * loadList.
 */
package cn.com.daldebex.felicity.ui.fragment;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class ActLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final ActFragment fragment;

    ActLoadMoreListener(ActFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        fragment.loadList();
    }
}
