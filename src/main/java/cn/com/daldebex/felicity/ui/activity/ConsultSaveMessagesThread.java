/*
 * Writes the newest messages of the consultation to the local chat database on a background
 * thread. It takes the last messageCount entries of the activity's messages list and turns each
 * one into a MsgRecord added to the shared msgRecords list. In the first branch it also imports
 * each message into the Easemob store. It then inserts that whole list through ChatDBHelper.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.db.ChatDBHelper;
import cn.com.daldebex.felicity.model.MsgRecord;
import cn.com.daldebex.felicity.utils.Logger;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * 异步保存消息到本地任务
 *
 */
class ConsultSaveMessagesThread extends Thread {

    final ConsultActivity activity;

    /**
     * The number of entries at the end of activity.messages to save; a value of zero or less does
     * nothing.
     */
    private final int messageCount;

    ConsultSaveMessagesThread(ConsultActivity activity, int messageCount) {
        this.activity = activity;
        this.messageCount = messageCount;
    }

    @Override
    public void run() {
        try {
            if (messageCount > 0) {
                // In the foreground with a cid above 0 and status below 3, records are keyed by
                // userId and each message is imported for userId + "_Daldebex"; otherwise they are
                // keyed by cid only.
                if (DaldebexApp.isForeground && activity.cid > 0 && activity.status < 3) {
                    // The loop starts messageCount from the end: with 10 messages and messageCount
                    // 3 it visits indices 7, 8 and 9. A count larger than the list makes the first
                    // get throw, and the catch below absorbs it.
                    for (int i = activity.messages.size() - messageCount; i < activity.messages.size(); i++) {
                        EMMessage message = activity.messages.get(i);
                        activity.msgRecords.add(new MsgRecord(activity.userId, message.getMsgId(), message.getMsgTime()));
                        Logger.logVerbose(activity.logTag, "msgId" + message.getMsgId());
                        // Each message is readdressed before it is imported into the local Easemob
                        // store.
                        message.setTo(activity.userId + "_Daldebex");
                        EMChatManager.getInstance().importMessage(message, false);
                    }
                } else {
                    for (int i = activity.messages.size() - messageCount; i < activity.messages.size(); i++) {
                        EMMessage message = activity.messages.get(i);
                        activity.msgRecords.add(new MsgRecord(activity.cid, message.getMsgId(), message.getMsgTime()));
                        Logger.logVerbose(activity.logTag, "msgId" + message.getMsgId());
                    }
                }
                // Inserts all of msgRecords, so whatever the list already held is passed to the
                // database again along with the new records.
                ChatDBHelper.getInstance(activity).insert(activity.msgRecords);
            }
        } catch (Exception e) {
            // Any exception, such as a database or index error, is printed and swallowed, so the
            // thread ends quietly and the records may go unsaved.
            e.printStackTrace();
        }
    }
}
