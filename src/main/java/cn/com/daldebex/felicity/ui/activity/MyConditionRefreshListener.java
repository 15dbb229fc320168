package cn.com.daldebex.felicity.ui.activity;

import android.widget.ListView;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class MyConditionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MyConditionActivity activity;

    MyConditionRefreshListener(MyConditionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets paging to page 1 and clears the adapter, on the list too, before the new
        // request is issued.
        activity.pageIndex = 1;
        activity.adapter = null;
        activity.listView.setAdapter(null);
        activity.requestConditions();
    }
}
