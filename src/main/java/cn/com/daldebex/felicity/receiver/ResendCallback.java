/*
 * Completes each resent message. On success it imports the message into the chat manager and
 * stores a record of the receiver's cid, the message id and the message time in ChatDBHelper. On
 * error it marks the message unread, and it ignores progress.
 */
package cn.com.daldebex.felicity.receiver;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.db.ChatDBHelper;
import cn.com.daldebex.felicity.model.MsgRecord;
import cn.com.daldebex.felicity.utils.Logger;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

class ResendCallback implements EMCallBack {
	final MessageResendThread thread;
	private final EMMessage message;

	ResendCallback(MessageResendThread thread, EMMessage message) {
		this.thread = thread;
		this.message = message;
	}

	@Override
	public void onSuccess() {
		Logger.logVerbose(thread.receiver.TAG, "msgtime2:" + message.getMsgTime());
		EMChatManager.getInstance().importMessage(message, false);
		// The record uses receiver.cid, which holds the message's cid, not the thread's own value.
		ChatDBHelper.getInstance(DaldebexApp.getInstance()).insert(
				new MsgRecord(thread.receiver.cid, message.getMsgId(), message.getMsgTime()));
	}

	@Override
	public void onProgress(int arg0, String arg1) {
	}

	@Override
	public void onError(int arg0, String arg1) {
		message.setUnread(true);
	}
}
