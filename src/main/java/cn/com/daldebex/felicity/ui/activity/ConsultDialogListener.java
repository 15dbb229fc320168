/*
 * Answers the feedback prompt. OK opens the evaluation through the activity's openEvaluate, and
 * any other button closes the consultation page without evaluating.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

/**
 * 评价反馈弹出页面按钮监听
 *
 */
class ConsultDialogListener implements TipsDialog.OnBtnClickListener {

    final ConsultActivity activity;

    ConsultDialogListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        switch (witch) {
            case okBtn:
                activity.openEvaluate();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
