/*
 * Opens the detail for a tapped condition entry. It stores the entry on the activity, then chooses
 * a request by the entry's type: a mental-test result for type 1, or a music item for type 3. Both
 * requests go through the activity's loading HTTP helper.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.daldebex.felicity.api.EvaluateApi;
import cn.com.daldebex.felicity.api.MusicApi;

class MyConditionItemClickListener implements AdapterView.OnItemClickListener {
    final MyConditionActivity activity;

    MyConditionItemClickListener(MyConditionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // List positions are one past adapter indexes, so tapping list position 3 reads adapter
         // item 2.
         activity.condition = activity.adapter.getItem(position - 1);
         try {
            switch (activity.condition.getcType()) {
            case 1: //心理评估
                EvaluateApi.getInstance(activity.getHttpHelperWithLoading()).getMentalTestResult(activity.condition.getScaleRecordID());
                break;

            case 3: //音乐
                MusicApi.getInstance(activity.getHttpHelperWithLoading()).getMusicById(activity.condition.getPaperId());
                break;

            // Entries of any other type are still stored on the activity but start no request.
            default:
                break;
            }
        } catch (Exception e) {
        }
    }
}
