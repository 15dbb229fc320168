/* Stand-in for the Easemob chat SDK (not served by any registry): a small in-memory chat. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Messages live only in these two in-memory lists, with no database behind them as in the Easemob
 * SDK, so all history is lost when the process ends.
 */
public class EMConversation {
	private final List<EMMessage> stored = new ArrayList<EMMessage>(), loaded = new ArrayList<EMMessage>();

	private static void put(List<EMMessage> list, EMMessage m) {
		for (int i = 0; i < list.size(); i++)
			if (Objects.equals(list.get(i).msgId, m.msgId)) {
				list.set(i, m);
				return;
			}
		list.add(m);
	}

	private static void remove(List<EMMessage> list, String msgId) {
		for (int i = list.size() - 1; i >= 0; i--)
			if (Objects.equals(list.get(i).msgId, msgId))
				list.remove(i);
	}

	public synchronized void addMessage(EMMessage m) {
		put(stored, m);
		put(loaded, m);
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(loaded);
	}

	public synchronized EMMessage loadMessage(String msgId) {
		for (EMMessage m : stored)
			if (Objects.equals(m.msgId, msgId))
				return m;
		return null;
	}

	public synchronized List<EMMessage> loadMessages(List<String> msgIds) {
		List<EMMessage> list = new ArrayList<EMMessage>();
		for (String id : msgIds) {
			EMMessage m = loadMessage(id);
			if (m != null)
				list.add(m);
		}
		return list;
	}

	public synchronized int getUnreadMsgCount() {
		int n = 0;
		for (EMMessage m : loaded)
			if (m.unread)
				n++;
		return n;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage m : stored)
			m.unread = false;
	}

	public synchronized void markMessageAsRead(String msgId) {
		EMMessage m = loadMessage(msgId);
		if (m != null)
			m.unread = false;
	}

	public synchronized void removeMessage(String msgId) {
		remove(stored, msgId);
		remove(loaded, msgId);
	}

	public synchronized void clear() {
		loaded.clear();
	}
}
