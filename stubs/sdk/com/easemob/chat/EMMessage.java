/* Stand-in for the Easemob chat SDK (not served by any registry): a small in-memory chat. */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * getChatType always answers Chat in this stub, whatever the message is. writeToParcel writes only
 * the message id, and CREATOR looks that id up through EMChatManager, unlike the Easemob SDK,
 * which parcels the whole message. Unparcelling therefore works only in the same process, and only
 * for a message stored for the current user or kept as a command message. For any other id it
 * gives null.
 */
public class EMMessage implements Parcelable {
	public enum Type { TXT, IMAGE, VIDEO, VOICE, FILE, CMD }

	public enum Direct { SEND, RECEIVE }

	public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

	public enum ChatType { Chat, GroupChat, ChatRoom }

	private static final AtomicLong seq = new AtomicLong(System.currentTimeMillis());
	public Direct direct;
	public Status status = Status.CREATE;
	public int progress;
	public boolean isAcked, isDelivered;
	Type type;
	MessageBody body;
	String msgId = String.valueOf(seq.incrementAndGet()), from, to;
	long msgTime = System.currentTimeMillis();
	boolean unread, listened;
	int error;
	EMCallBack statusCallback;
	Map<String, Object> attributes = new HashMap<String, Object>();

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type, Direct.SEND);
		m.from = EMChatManager.getInstance().getCurrentUser();
		return m;
	}

	public static EMMessage createReceiveMessage(Type type) {
		EMMessage m = new EMMessage(type, Direct.RECEIVE);
		m.to = EMChatManager.getInstance().getCurrentUser();
		m.unread = true;
		return m;
	}

	EMMessage receivedCopy() {
		EMMessage m = new EMMessage(type, Direct.RECEIVE);
		m.msgId = msgId;
		m.from = from;
		m.to = to;
		m.msgTime = msgTime;
		m.body = body;
		m.attributes = new HashMap<String, Object>(attributes);
		m.status = Status.SUCCESS;
		m.unread = true;
		return m;
	}

	String peer() {
		return direct == Direct.SEND ? (to != null ? to : from) : (from != null ? from : to);
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return ChatType.Chat;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public void setAcked(boolean acked) {
		isAcked = acked;
	}

	public void setDelivered(boolean delivered) {
		isDelivered = delivered;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public boolean isListened() {
		return listened;
	}

	public void setListened(boolean listened) {
		this.listened = listened;
	}

	public int getError() {
		return error;
	}

	public void setMessageStatusCallback(EMCallBack callback) {
		statusCallback = callback;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, value);
	}

	private Object attribute(String key) throws EaseMobException {
		Object v = attributes.get(key);
		if (v == null)
			throw new EaseMobException("attribute " + key + " not found");
		return v;
	}

	public String getStringAttribute(String key) throws EaseMobException {
		return attribute(key).toString();
	}

	public int getIntAttribute(String key) throws EaseMobException {
		Object v = attribute(key);
		if (!(v instanceof Integer))
			throw new EaseMobException("attribute " + key + " is not an int");
		return (Integer) v;
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msgId);
	}

	public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel source) {
			return EMChatManager.getInstance().getMessage(source.readString());
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
