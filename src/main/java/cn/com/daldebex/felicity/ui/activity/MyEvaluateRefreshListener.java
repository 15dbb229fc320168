package cn.com.daldebex.felicity.ui.activity;

import android.widget.ListView;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class MyEvaluateRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MyEvaluateActivity activity;

    MyEvaluateRefreshListener(MyEvaluateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets paging to page 1 and clears the adapter, on the list too, before
        // reloading evaluations.
        activity.pageIndex = 1;
        activity.adapter = null;
        activity.listView.setAdapter(null);
        activity.requestEvaluates();
    }
}
