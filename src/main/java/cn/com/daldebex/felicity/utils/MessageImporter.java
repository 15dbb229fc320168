/*
 * Background thread that imports each converted message into the chat manager. It then stores one
 * MsgRecord per message (uid, message id and time) to the local chat database in a single insert.
 * An empty list does nothing. Any exception is printed and stops the import, possibly after some
 * messages were already imported.
 */
package cn.com.daldebex.felicity.utils;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.db.ChatDBHelper;
import cn.com.daldebex.felicity.model.MsgRecord;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MessageImporter extends Thread {
	private final List messages;
	private final int uid;

	MessageImporter(List paramList, final int paramInt) {
		this.messages = paramList;
		this.uid = paramInt;
	}

	@Override
	public void run() {
		try {
			final List records = new ArrayList();
			if (messages.size() != 0) {
				for (Iterator iterator = this.messages.iterator(); iterator
						.hasNext();) {
					EMMessage msg = (EMMessage) iterator.next();
					records.add(new MsgRecord(uid, msg.getMsgId(), Long.valueOf(msg.getMsgTime())));
					Logger.logVerbose(MessageConverter.TAG ,"msg" + msg.getBody());
					EMChatManager.getInstance().importMessage(msg, false);
				}

				ChatDBHelper.getInstance(
						DaldebexApp.getAppContext()).insert(records);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
