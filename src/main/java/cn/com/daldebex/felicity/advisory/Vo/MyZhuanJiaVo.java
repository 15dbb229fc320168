/*
 * Read-only profile entry: a user id, nickname, job, description, picture path and an integer
 * lastFeedBackNum. There are no setters, so values stay null or zero unless set elsewhere.
 */
package cn.com.daldebex.felicity.advisory.Vo;

import java.io.Serializable;

public class MyZhuanJiaVo implements Serializable {
	private int userId;
	private String userNickName;
	private String userJob;
	private String des;
	private String userPicPath;
	private int lastFeedBackNum;

	public int getUserId() {
		return userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public String getUserJob() {
		return userJob;
	}

	public String getDes() {
		return des;
	}

	public String getUserPicPath() {
		return userPicPath;
	}

	public int getLastFeedBackNum() {
		return lastFeedBackNum;
	}
}
