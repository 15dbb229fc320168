/*
 * Handles the feedback screen's title bar. The left image leaves the screen, asking first if text
 * was entered, and the right image submits the text with the selected type through SystemApi.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.text.TextUtils;

import cn.com.daldebex.felicity.api.SystemApi;
import cn.com.daldebex.felicity.app.DaldebexApp;

import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

class FeedBackTitleListener implements D3TitleView.TitleImgClick {

    FeedBackTitleListener(FeedBackActivity activity) {

        this.activity = activity;
    }

    final FeedBackActivity activity;

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        switch (method) {
        case left:
            // Text that is empty or equal to the current user's nickname counts as nothing
            // entered, so the screen closes without a prompt.
            if (TextUtils.isEmpty(activity.editText.getText().toString()) || activity.editText.getText().toString().equals(DaldebexApp.currentUser.getNickName())) {
                activity.finish();
            } else {
                // The dialog's listener receives this object, and FeedBackDiscardListener finishes
                // the activity through its activity field when OK is pressed.
                new TipsDialog(activity, "确定要放弃反馈信息？", new FeedBackDiscardListener(this));
            }
            break;
        case right:

            // The same empty-or-nickname test blocks sending; in that case a toast asks for input
            // and no request is made.
            if (TextUtils.isEmpty(activity.editText.getText().toString()) || activity.editText.getText().toString().equals(DaldebexApp.currentUser.getNickName())) {
                D3Toast.makeText(activity.getApplicationContext(), "请提出你的宝贵意见！");
            } else {
                SystemApi.getInstance(activity.getHttpHelperWithLoading()).sendFeedback(activity.editText.getText().toString(), activity.selectedType);
            }
            break;

        default:
            break;
        }
    }

}
