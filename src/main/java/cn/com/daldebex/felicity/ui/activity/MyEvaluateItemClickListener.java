/*
 * Handles a tap on an evaluation entry by comparing the current user's role id with the entry's
 * member level. A lower role id opens a membership tips dialog. Otherwise the entry is stored as
 * evaluateInfo and its test result is requested.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.api.EvaluateApi;
import cn.com.daldebex.felicity.dialogs.MemberTipsDialog;

class MyEvaluateItemClickListener implements AdapterView.OnItemClickListener {
    final MyEvaluateActivity activity;

    MyEvaluateItemClickListener(MyEvaluateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 用户权限是否满足
        if(DaldebexApp.currentUser.getRoleId()<activity.adapter.getItem(position - 1).getMemberLevel()){
            new MemberTipsDialog(activity);
        }else{
            // 查看
            activity.evaluateInfo = activity.adapter.getItem(position - 1);
            EvaluateApi.getInstance(activity.getHttpHelperWithLoading()).getMentalTestResult(activity.evaluateInfo.getScaleRecordID());
        }
    }
}
