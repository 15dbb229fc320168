/*
 * On pull-to-refresh of the order list, schedules a ConsultOrderRefreshTask to reload from page
 * one 500 ms later. It also sets the loading header's last-updated label to the current date and
 * time, abbreviated.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.os.Handler;
import android.text.format.DateUtils;
import android.widget.ListView;

import cn.com.daldebex.felicity.ui.activity.MainActivity;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class ConsultOrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ConsultOrderListFragment fragment;

    ConsultOrderRefreshListener(ConsultOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        Handler handler = new Handler();
        // The reload is delayed, so the label below is set before the task runs.
        handler.postDelayed(new ConsultOrderRefreshTask(this), 500);
        // Uses MainActivity.ctx as the context, and the flags combine date and time in abbreviated
        // form.
        String label = DateUtils.formatDateTime(MainActivity.ctx,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }
}
