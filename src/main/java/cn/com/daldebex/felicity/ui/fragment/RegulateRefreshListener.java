package cn.com.daldebex.felicity.ui.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import cn.com.daldebex.felicity.ui.BaseActivity;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh on the regulate list: stamps the refresh time, then reloads from the first page.
 */
class RegulateRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final RegulateListFragment fragment;

    RegulateRefreshListener(RegulateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        // Current date and time, both abbreviated, shown as the last-updated label.
        String label = DateUtils.formatDateTime(BaseActivity.ctx,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Drop the adapter and the loaded list and go back to page 1 before loading, so the
        // reload replaces the list instead of appending to it.
        fragment.soundAdapter = null;
        fragment.soundResult = null;
        fragment.listView.setAdapter(null);
        fragment.pageNo = 1;
        fragment.loadSounds();
    }
}
