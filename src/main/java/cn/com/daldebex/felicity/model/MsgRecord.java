/*
 * Message record with two integer ids, a message id string, a long send time, a user id, a second
 * message id string, text, a type and a length.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class MsgRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Only id, cid, msgId, sendTime and uid have setters. The other four fields can only be read.
	 */
	private int id;
	private int cid;
	private String msgId;
	private long sendTime;
	private int uid;
	private String easeMsgId;
	private String msg;
	private int type;
	private int length;

	public MsgRecord() {
	}

	/**
	 * Fills the five id and time fields. easeMsgId, msg, type and length stay null or zero.
	 */
	public MsgRecord(int id, int cid, String msgId, long sendTime, int uid) {
		this.id = id;
		this.cid = cid;
		this.msgId = msgId;
		this.sendTime = sendTime;
		this.uid = uid;
	}

	/**
	 * Also leaves id and uid at zero, in addition to the fields the five-argument form skips.
	 */
	public MsgRecord(int cid, String msgId, long sendTime) {
		this.cid = cid;
		this.msgId = msgId;
		this.sendTime = sendTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getEaseMsgId() {
		return easeMsgId;
	}

	public String getMsg() {
		return msg;
	}

	public int getType() {
		return type;
	}

	public int getLength() {
		return length;
	}
}
