/* Stand-in for the Easemob chat SDK (not served by any registry): a small in-memory chat. */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing reaches a server here, unlike the Easemob SDK. login accepts any user and password,
 * tells each connection listener onConnected and then reports success, so it never fails.
 * sendMessage refuses only when no one is logged in or there is no recipient. Otherwise it stores
 * the message in the sender's conversation and a received copy in the recipient's, or keeps a
 * command message by id, and then reports success. Listeners and ordered broadcasts fire only when
 * the recipient is the logged-in user, so a message to anyone else is stored but never delivered.
 * asyncFetchMessage downloads nothing and only checks that the local file exists.
 */
public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, Map<String, EMConversation>> store = new HashMap<String, Map<String, EMConversation>>();
	private final Map<String, EMMessage> cmdMessages = new HashMap<String, EMMessage>();
	private final EMChatOptions options = new EMChatOptions();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private volatile String currentUser;
	String nick;

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public String getNewMessageBroadcastAction() {
		return "com.easemob.chat.NEW_MESSAGE";
	}

	public String getCmdMessageBroadcastAction() {
		return "com.easemob.chat.CMD_MESSAGE";
	}

	public void addConnectionListener(EMConnectionListener listener) {
		synchronized (connectionListeners) {
			connectionListeners.add(listener);
		}
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		synchronized (eventListeners) {
			eventListeners.put(listener, Arrays.asList(events));
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.remove(listener);
		}
	}

	public void login(String user, String password, EMCallBack callback) {
		currentUser = user;
		List<EMConnectionListener> listeners;
		synchronized (connectionListeners) {
			listeners = new ArrayList<EMConnectionListener>(connectionListeners);
		}
		for (EMConnectionListener l : listeners)
			l.onConnected();
		callback.onSuccess();
	}

	public void logout() {
		currentUser = null;
		nick = null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void updateCurrentUserNick(String nick) {
		this.nick = nick;
	}

	private synchronized EMConversation conversation(String owner, String peer) {
		Map<String, EMConversation> map = store.get(owner);
		if (map == null)
			store.put(owner, map = new HashMap<String, EMConversation>());
		EMConversation c = map.get(peer);
		if (c == null)
			map.put(peer, c = new EMConversation());
		return c;
	}

	public EMConversation getConversation(String user) {
		return conversation(currentUser, user);
	}

	public synchronized EMMessage getMessage(String msgId) {
		Map<String, EMConversation> map = store.get(currentUser);
		if (map != null)
			for (EMConversation c : map.values()) {
				EMMessage m = c.loadMessage(msgId);
				if (m != null)
					return m;
			}
		return cmdMessages.get(msgId);
	}

	public void importMessage(EMMessage message, boolean unread) {
		message.unread = unread;
		getConversation(message.peer()).addMessage(message);
	}

	public void updateMessageBody(EMMessage message) {
		EMMessage stored = getMessage(message.msgId);
		if (stored != null)
			stored.body = message.body;
	}

	public void setMessageListened(EMMessage message) {
		message.listened = true;
	}

	public void ackMessageRead(String to, String msgId) {
		EMMessage sent = conversation(to, currentUser).loadMessage(msgId);
		if (sent != null)
			sent.isAcked = true;
	}

	public void asyncFetchMessage(EMMessage message) {
		boolean found = !(message.body instanceof FileMessageBody) || new File(((FileMessageBody) message.body).localUrl).isFile();
		message.status = found ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
		if (message.statusCallback != null) {
			if (found)
				message.statusCallback.onSuccess();
			else
				message.statusCallback.onError(-1, "file not found");
		}
	}

	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (message.from == null)
			message.from = currentUser;
		if (currentUser == null || message.to == null) {
			message.status = EMMessage.Status.FAIL;
			message.error = -1;
			callback.onError(message.error, currentUser == null ? "not logged in" : "no recipient");
			return;
		}
		if (message.body instanceof FileMessageBody && ((FileMessageBody) message.body).remoteUrl == null)
			((FileMessageBody) message.body).remoteUrl = ((FileMessageBody) message.body).localUrl;
		EMMessage received = message.receivedCopy();
		boolean cmd = message.type == EMMessage.Type.CMD;
		if (cmd) {
			synchronized (this) {
				cmdMessages.put(received.msgId, received);
			}
		} else {
			conversation(message.from, message.to).addMessage(message);
			conversation(message.to, message.from).addMessage(received);
		}
		message.status = EMMessage.Status.SUCCESS;
		message.progress = 100;
		message.error = 0;
		callback.onSuccess();
		if (message.statusCallback != null)
			message.statusCallback.onSuccess();
		if (message.to.equals(currentUser))
			deliver(received, cmd);
	}

	private void deliver(EMMessage message, boolean cmd) {
		EMNotifierEvent event = new EMNotifierEvent(cmd ? EMNotifierEvent.Event.EventNewCMDMessage : EMNotifierEvent.Event.EventNewMessage, message);
		List<EMEventListener> listeners = new ArrayList<EMEventListener>();
		synchronized (eventListeners) {
			for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> e : eventListeners.entrySet())
				if (e.getValue().contains(event.getEvent()))
					listeners.add(e.getKey());
		}
		for (EMEventListener l : listeners)
			l.onEvent(event);
		Context context = EMChat.getInstance().context;
		if (context == null)
			return;
		Intent intent = new Intent(cmd ? getCmdMessageBroadcastAction() : getNewMessageBroadcastAction())
				.putExtra("msgid", message.msgId).putExtra("from", message.from);
		if (cmd)
			intent.putExtra("message", message);
		else
			intent.putExtra("type", message.type.ordinal());
		context.sendOrderedBroadcast(intent, null);
	}
}
