/*
 * Handles the chat login started from MainActivity. On success it sets the chat nickname, clears
 * isConflict, and either just closes the loading dialog or posts LOGGEDINSUCCESS to the handler.
 * On failure it closes the dialog and posts LOGGEDINFAIL.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.utils.Logger;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

class MainLoginCallback implements EMCallBack {

    MainLoginCallback(MainActivity activity, long startTime, boolean refreshOnSuccess) {
        this.activity = activity;
        this.startTime = startTime;
        this.refreshOnSuccess = refreshOnSuccess;
    }

    final MainActivity activity;
    private final long startTime;
    /**
     * When true, success only closes the loading dialog. When false, success posts
     * LOGGEDINSUCCESS, which makes MainActivityHandler switch to tab 2.
     */
    private final boolean refreshOnSuccess;

    @Override
    public void onSuccess() {
        Logger.logVerbose("EMChatManager", "登录成功:" + (System.currentTimeMillis() - startTime) / 1000 + " s");
        Logger.logVerbose("EMChatManager", "登录成功:" + EMChatManager.getInstance().getNewMessageBroadcastAction());
        Logger.logVerbose("EMChatManager", "登录成功:" + EMChatManager.getInstance().getCmdMessageBroadcastAction());
        Logger.logVerbose("EMChatManager", EMChatManager.getInstance().getCurrentUser());
        EMChatManager.getInstance().updateCurrentUserNick(DaldebexApp.currentUser.getNickName());
        activity.isConflict = false;
        if (refreshOnSuccess) {
            activity.dismissLoadingDialog();
        } else {
            activity.handler.sendEmptyMessage(MainActivity.LOGGEDINSUCCESS);
        }
        // The shared status becomes 1 only after the UI step above has been triggered.
        DaldebexApp.chatLoginStatus = 1;
    }

    @Override
    public void onProgress(int progress, String status) {
        DaldebexApp.chatLoginStatus = 0;
    }

    @Override
    public void onError(int code, String message) {
        // Lowers the status by one rather than setting it, so a 0 left by a progress report
        // becomes -1.
        DaldebexApp.chatLoginStatus--;
        activity.dismissLoadingDialog();
        activity.handler.sendEmptyMessage(MainActivity.LOGGEDINFAIL);
        Logger.logVerbose("EMChatManager", "onError:" + message);
    }
}
