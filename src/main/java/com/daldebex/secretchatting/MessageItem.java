/*
 * Holds one chat message's ids, role, message type, two picture strings, text, creation time and
 * user name. Every setter returns the same instance, so calls can be chained.
 */
package com.daldebex.secretchatting;

public class MessageItem {
	/**
	 * Numbers start at 0 and strings at null until set; the activity's analyzeJsonData sets only
	 * msg, createtime and roleid.
	 */
	private int userid, cid, roleid, msgtype;
	private String userPic, cuserPic, msg, createtime, userName;

	public String getUserName() {
		return userName;
	}

	public MessageItem setUserName(String userName) {
		this.userName = userName;
		return this;
	}

	public int getUserid() {
		return userid;
	}

	public MessageItem setUserid(int userid) {
		this.userid = userid;
		return this;
	}

	public int getCid() {
		return cid;
	}

	public MessageItem setCid(int cid) {
		this.cid = cid;
		return this;
	}

	public int getRoleid() {
		return roleid;
	}

	public MessageItem setRoleid(int roleid) {
		this.roleid = roleid;
		return this;
	}

	public String getUserPic() {
		return userPic;
	}

	public MessageItem setUserPic(String userPic) {
		this.userPic = userPic;
		return this;
	}

	public String getCuserPic() {
		return cuserPic;
	}

	public MessageItem setCuserPic(String cuserPic) {
		this.cuserPic = cuserPic;
		return this;
	}

	public String getMsg() {
		return msg;
	}

	public MessageItem setMsg(String msg) {
		this.msg = msg;
		return this;
	}

	public String getCreatetime() {
		return createtime;
	}

	public MessageItem setCreatetime(String createtime) {
		this.createtime = createtime;
		return this;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public MessageItem setMsgtype(int msgtype) {
		this.msgtype = msgtype;
		return this;
	}

}
