/*
 * Turns chat login results, posted as messages by MainLoginCallback and MainResetTask, into UI
 * changes on MainActivity.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Handler;
import android.os.Message;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class MainActivityHandler extends Handler {
    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MainActivity.LOGGEDINSUCCESS:
            // On success the handler switches to tab 2. On failure it rechecks the current tab and
            // shows a busy-server tip on MainActivity.ctx.
            activity.checkTab(2);
            break;
        case MainActivity.LOGGEDINFAIL:
            activity.checkTab(activity.currentTab);
            new TipsDialog(MainActivity.ctx, "聊天服务器繁忙,请稍候....", null);
            break;
        default:
            break;
        }

    }

}
