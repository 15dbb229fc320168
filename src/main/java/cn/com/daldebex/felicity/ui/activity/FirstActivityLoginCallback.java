/*
 * Receives the chat login result started from FirstActivity and records it in the shared
 * DaldebexApp.chatLoginStatus. It also logs the elapsed time and the chat broadcast actions, and
 * it never touches the activity itself.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.utils.Logger;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Chat login callback that keeps login state in DaldebexApp.chatLoginStatus: 1 on success, 0 while
 * in progress and -1 on error.
 */
class FirstActivityLoginCallback implements EMCallBack {

    FirstActivityLoginCallback(FirstActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    final FirstActivity activity;
    private final long startTime;

    @Override
    public void onSuccess() {
        // Elapsed time is converted to whole seconds by integer division of milliseconds, so a
        // login taking 2500 ms is logged as 2 s.
        Logger.logVerbose("EMChatManager", "登录成功:" + (System.currentTimeMillis() - startTime) / 1000 + " s");
        DaldebexApp.chatLoginStatus = 1;
        Logger.logVerbose("EMChatManager", "登录成功:" + EMChatManager.getInstance().getNewMessageBroadcastAction());
        Logger.logVerbose("EMChatManager", "登录成功:" + EMChatManager.getInstance().getCmdMessageBroadcastAction());
        Logger.logVerbose("EMChatManager", EMChatManager.getInstance().getCurrentUser());
    }

    @Override
    public void onProgress(int progress, String status) {
        // Each progress report sets the status to 0, whatever its previous value was.
        DaldebexApp.chatLoginStatus = 0;
    }

    @Override
    public void onError(int code, String message) {
        DaldebexApp.chatLoginStatus = -1;
        Logger.logVerbose("EMChatManager", "onError:" + message);
    }
}
