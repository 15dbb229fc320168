/*
 * Responds to pull-to-refresh on the medical-record list by posting a MedicalRecordRefreshTask to
 * run 2000 ms later. That task then calls the activity's requestMedicalRecords.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Handler;
import android.widget.ExpandableListView;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;

class MedicalRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    final MedicalRecordActivity activity;

    MedicalRecordRefreshListener(MedicalRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Reload the records after a short delay
        new Handler().postDelayed(new MedicalRecordRefreshTask(MedicalRecordRefreshListener.this), 2000);
    }
}
