/*
 * Handles the relogin dialog on MainActivity. OK starts a new chat login with loginChat(true), any
 * other button exits the app, and both paths reset conflictHandled to false.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.utils.Logger;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class MainReloginListener implements TipsDialog.OnBtnClickListener {

    MainReloginListener(MainActivity activity) {

        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        switch (witch) {
        case okBtn:
            // 重新登录聊天服务器
            Logger.logVerbose("ChatApp", "重新登录");
            // The static ctx is checked for null first; if it is null, no login is attempted and
            // only the flag is cleared.
            if (MainActivity.ctx != null) {
                MainActivity.ctx.loginChat(true);
            }
            activity.conflictHandled = false;
            break;
        default:
            activity.conflictHandled = false;
            activity.exitApp();
            break;
        }
    }
}
