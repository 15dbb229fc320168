/*
 * Pull-to-refresh callback that reloads the fragment's WebView. The refresh indicator is closed
 * later, in WebClient.onPageFinished.
 */
package cn.com.daldebex.felicity.ui;

import android.widget.ScrollView;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final BaseWebFragment fragment;

    RefreshListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.webView.reload();
    }
}
