/*
 * Serializable bean for one reply entry: the author's id, role, nickname and picture, the reply
 * id, text and time, plus two integer counters. Every accessor reads or writes its field directly,
 * with no checks.
 */
package cn.com.daldebex.felicity.confide.entity;

import java.io.Serializable;

public class PostingBackVo implements Serializable{
	private static final long serialVersionUID = -1648313930322751630L;
	
	/**
	 * Numeric here, while PostingVo keeps userId as a String, so moving a value between the two
	 * needs a parse or a format step.
	 */
	private int userId;
	private String feedBackId,userRoleId,userNickName,createTime,content,
				   userPicPath,userPicId;
	/**
	 * Plain int counters that read 0 until set; their accessors keep the lowercase prefix, as in
	 * getzTimes and setcTimes.
	 */
	private int zTimes,cTimes;
	
	

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getFeedBackId() {
		return feedBackId;
	}
	public void setFeedBackId(String feedBackId) {
		this.feedBackId = feedBackId;
	}
	public String getUserRoleId() {
		return userRoleId;
	}
	public void setUserRoleId(String userRoleId) {
		this.userRoleId = userRoleId;
	}
	public String getUserNickName() {
		return userNickName;
	}
	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getzTimes() {
		return zTimes;
	}
	public void setzTimes(int zTimes) {
		this.zTimes = zTimes;
	}
	public int getcTimes() {
		return cTimes;
	}
	public void setcTimes(int cTimes) {
		this.cTimes = cTimes;
	}
	public String getUserPicPath() {
		return userPicPath;
	}
	public void setUserPicPath(String userPicPath) {
		this.userPicPath = userPicPath;
	}
	public String getUserPicId() {
		return userPicId;
	}
	public void setUserPicId(String userPicId) {
		this.userPicId = userPicId;
	}
	
}
