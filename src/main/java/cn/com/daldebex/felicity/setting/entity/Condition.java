/*
 * One row of data for ConditionAdapter: nickName, userPicPath, title, summary and time strings,
 * plus an int cType that the adapter does not display. Getters only.
 */
package cn.com.daldebex.felicity.setting.entity;

import java.io.Serializable;

public class Condition implements Serializable {
	private int cType;
	private String nickName;
	private String userPicPath;
	private String title;
	private String summary;
	private String time;

	public int getcType() {
		return cType;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserPicPath() {
		return userPicPath;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getTime() {
		return time;
	}
}
