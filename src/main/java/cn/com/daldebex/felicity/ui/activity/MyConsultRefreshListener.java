/*
 * On pull-to-refresh of the consult list, it resets paging to page 1 and clears the activity's
 * adapter field. Both happen before requestConsults is called, so the request starts from the
 * first page.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.ListView;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class MyConsultRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MyConsultActivity activity;

    MyConsultRefreshListener(MyConsultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 1;
        activity.adapter = null;
        activity.requestConsults();
    }
}
