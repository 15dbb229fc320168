/*
 * When the last item of the consult list becomes visible, it calls the activity's requestConsults,
 * with paging left as the activity holds it.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class MyConsultLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final MyConsultActivity activity;

    MyConsultLastItemListener(MyConsultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.requestConsults();
    }
}
