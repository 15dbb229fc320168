/*
 * When the last item of the condition list becomes visible, it calls the activity's
 * requestConditions, with paging left as the activity holds it.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class MyConditionLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final MyConditionActivity activity;

    MyConditionLastItemListener(MyConditionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.requestConditions();
    }
}
