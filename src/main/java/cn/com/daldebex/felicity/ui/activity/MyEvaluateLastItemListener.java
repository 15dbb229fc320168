/*
 * When the last item of the evaluation list becomes visible, it calls the activity's
 * requestEvaluates, with paging left as the activity holds it.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class MyEvaluateLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final MyEvaluateActivity activity;

    MyEvaluateLastItemListener(MyEvaluateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.requestEvaluates();
    }
}
