/*
 * On pull-down, it reloads comments with loadComments(true). It then stamps the refresh header's
 * last-updated label with the current time.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class RegulateCommentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final RegulateCommentActivity activity;

    RegulateCommentRefreshListener(RegulateCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadComments(true);
        // The flags give the date and the time of day with abbreviated names, for example a short
        // month name rather than the full one.
        String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }
}
