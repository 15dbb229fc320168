/*
 * Closes the user info page whichever dialog button is pressed, because the button argument is
 * never read.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

/**
 * 对话框按钮监听，关闭页面
 *
 */
class UserInfoFinishListener implements TipsDialog.OnBtnClickListener {

    final UserInfoActivity activity;

    UserInfoFinishListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        activity.finish();
    }
}
