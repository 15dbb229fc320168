/*
 * Reloads the evaluation result comments whenever the scroll view is pulled to refresh; the
 * listener holds no state beyond its activity reference.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.ScrollView;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class EvaluateResultRefreshListener  implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final EvaluateResultActivity activity;

    EvaluateResultRefreshListener(EvaluateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadComments();
    }
}
