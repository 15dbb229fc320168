/*
 * Closes the consultation page on any dialog button, because the button argument is never read.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

/**
 * 对话框按钮监听，关闭咨询页面
 *
 */
class ConsultFinishListener implements TipsDialog.OnBtnClickListener {

    final ConsultActivity activity;

    ConsultFinishListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        activity.finish();
    }
}
