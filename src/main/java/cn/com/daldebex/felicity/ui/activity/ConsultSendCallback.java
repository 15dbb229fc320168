/*
 * Reacts to the send result of one message from ConsultSendMessagesThread. On success it records
 * the message under the activity's cid in the local chat database, decrements newMsgCount and asks
 * the adapter to refresh. On failure it logs the message and marks it unread.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.db.ChatDBHelper;
import cn.com.daldebex.felicity.model.MsgRecord;
import cn.com.daldebex.felicity.utils.Logger;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * 消息发送回调函数
 *
 */
class ConsultSendCallback implements EMCallBack {

    final ConsultSendMessagesThread sendThread;

    private final EMMessage message;

    ConsultSendCallback(ConsultSendMessagesThread sendThread, EMMessage message) {
        this.sendThread = sendThread;
        this.message = message;
    }

    @Override
    public void onSuccess() {
        Logger.logVerbose(sendThread.activity.logTag, "更新msgId" + message.getMsgId());
        // The database helper is given the application instance rather than the activity.
        ChatDBHelper.getInstance(DaldebexApp.getInstance()).insert(new MsgRecord(sendThread.activity.cid, message.getMsgId(), message.getMsgTime()));
        sendThread.activity.newMsgCount--;
        sendThread.activity.messageAdapter.requestRefresh();
    }

    @Override
    public void onProgress(int arg0, String arg1) {

    }

    @Override
    public void onError(int arg0, String arg1) {
        Logger.logVerbose(sendThread.activity.logTag, "发送失败msgId" + message.getMsgId());
        // The unread mark is the only trace left of a failed send; no retry is made here.
        message.setUnread(true);
    }
}
