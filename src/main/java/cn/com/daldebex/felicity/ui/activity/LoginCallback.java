/*
 * Receives the chat login result started from LoginActivity and updates
 * DaldebexApp.chatLoginStatus. On error it also restores the login screen so the user can try
 * again.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.utils.Logger;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Login-screen chat callback. It uses the same state values in DaldebexApp.chatLoginStatus: 1 for
 * success, 0 in progress, -1 for error.
 */
class LoginCallback implements EMCallBack {

    LoginCallback(LoginActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    final LoginActivity activity;
    private final long startTime;

    @Override
    public void onSuccess() {
        // Elapsed time is logged in whole seconds by integer division; for example, 1999 ms is
        // shown as 1 s.
        Logger.logVerbose("EMChatManager", "登录成功:" + (System.currentTimeMillis() - startTime) / 1000 + " s");
        DaldebexApp.chatLoginStatus = 1;
        Logger.logVerbose("EMChatManager", "登录成功:" + EMChatManager.getInstance().getNewMessageBroadcastAction());
        Logger.logVerbose("EMChatManager", "登录成功:" + EMChatManager.getInstance().getCmdMessageBroadcastAction());
        Logger.logVerbose("EMChatManager", EMChatManager.getInstance().getCurrentUser());
    }

    @Override
    public void onProgress(int progress, String status) {
        DaldebexApp.chatLoginStatus = 0;
    }

    @Override
    public void onError(int code, String message) {
        // On failure the loading dialog is closed and the login button is made clickable again.
        // Success leaves both unchanged here.
        activity.dismissLoadingDialog();
        activity.btnLogin.setClickable(true);
        Logger.logVerbose("EMChatManager", "onError:" + message);
        // The status is set to -1 only after the UI has been restored and the message logged.
        DaldebexApp.chatLoginStatus = -1;
    }

}
