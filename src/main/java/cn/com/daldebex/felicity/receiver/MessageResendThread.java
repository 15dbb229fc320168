/*
 * Resends one conversation's stored outgoing messages on a background thread. It looks up the
 * message ids stored for its cid in the local chat database and loads those messages from the
 * conversation. It then sends each message in the SEND direction to nickName with fresh cid, uid
 * and roleId attributes, and each send reports to its own ResendCallback.
 */
package cn.com.daldebex.felicity.receiver;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.db.ChatDBHelper;
import cn.com.daldebex.felicity.utils.Logger;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.List;

class MessageResendThread extends Thread {

	final CmdMessageBroadcastReceiver receiver;
	private final int cid;
	private final String nickName;

	MessageResendThread(CmdMessageBroadcastReceiver receiver, int cid, String nickName) {
		super();
		this.receiver = receiver;
		this.cid = cid;
		this.nickName = nickName;
	}

	@Override
	public void run() {
		ChatDBHelper helper = ChatDBHelper.getInstance(DaldebexApp.getInstance());
		List<String> msgIDByCid = helper.getMsgIDByCid(cid);
		// The conversation id is the cid plus "_Daldebex", e.g. 42_Daldebex.
		EMConversation conversation = EMChatManager.getInstance().getConversation((cid + "_" + "Daldebex"));

		EMConversation systemConversation = EMChatManager.getInstance().getConversation(nickName);
		List<EMMessage> messages = conversation.loadMessages(msgIDByCid);
		// A null list and null entries are skipped, and so are messages not in the SEND direction.
		if (messages != null) {
			for (final EMMessage msg : messages) {
				if (msg != null && msg.direct == EMMessage.Direct.SEND) {
					Logger.logVerbose(receiver.TAG, "msg:" + msg.getBody() + "cid:" + receiver.cid);
					msg.setReceipt(nickName);
					// The cid attribute comes from the receiver, while uid is this thread's own
					// cid value as a string.
					msg.setAttribute("cid", receiver.cid);
					msg.setAttribute("uid", cid + "");
					msg.setAttribute("roleId", 3);
					EMChatManager.getInstance().sendMessage(msg, new ResendCallback(this,msg));
				}
			}
		}
	}
}
