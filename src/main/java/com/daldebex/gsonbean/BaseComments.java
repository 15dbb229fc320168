/*
 * Serializable bean with getters only; nothing here sets the fields. One type serves as the
 * envelope, carrying result, msg, userScore and list, and as each entry in list, carrying uid,
 * nickName, score, summary and time.
 */
package com.daldebex.gsonbean;

import java.io.Serializable;
import java.util.List;

public class BaseComments implements Serializable {
	private String result;
	private String msg;
	private int userScore;
	private List<BaseComments> list;
	private String uid;
	private String nickName;
	private float score;
	private String summary;
	private String time;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public int getUserScore() {
		return userScore;
	}

	public List<BaseComments> getList() {
		return list;
	}

	public String getUid() {
		return uid;
	}

	public String getNickName() {
		return nickName;
	}

	public float getScore() {
		return score;
	}

	public String getSummary() {
		return summary;
	}

	public String getTime() {
		return time;
	}
}
