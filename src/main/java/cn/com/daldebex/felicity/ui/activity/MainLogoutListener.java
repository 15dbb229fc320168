/*
 * Handles the exit confirmation dialog on MainActivity. OK stops push, clears notifications, logs
 * out of chat, finishes the activity and ends the process; cancel and other buttons do nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import com.easemob.chat.EMChatManager;

import cn.com.daldebex.felicity.app.NotificationHelper;
import cn.com.daldebex.felicity.utils.PushHelper;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class MainLogoutListener implements TipsDialog.OnBtnClickListener {

    MainLogoutListener(MainActivity activity) {

        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        switch (witch) {
        case okBtn:
            PushHelper.stopPush(activity.getApplicationContext());
            NotificationHelper.getInstance().cancelAll();
            EMChatManager.getInstance().logout();
            activity.finish();
            // The push, notification and chat teardown has to run before this call, because
            // System.exit(0) ends the whole process, not just this screen.
            System.exit(0);
            break;
        case cancelBtn:
            break;
        default:
            break;
        }
    }
}
