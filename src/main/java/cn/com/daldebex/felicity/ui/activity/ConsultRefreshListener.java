/*
 * On a pull-to-refresh of the history list, stamps the refresh header with the current time and
 * then loads older messages two seconds later through LoadOlderMessagesTask.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Handler;
import android.text.format.DateUtils;
import android.widget.ListView;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

/**
 * 历史记录监听
 *
 */
class ConsultRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ConsultActivity activity;

    ConsultRefreshListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Gives an abbreviated date and time in the device locale for the last-updated label.
        String label = DateUtils.formatDateTime(activity,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // 更新显示的label
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The new Handler is bound to the calling thread's looper, so the task runs on that thread
        // after 2000 ms.
        new Handler().postDelayed(new LoadOlderMessagesTask(this), 2000);
    }
}
