/*
 * Serializable record of one comment: its id, the commenter's nickname, user id and picture path,
 * summary text, time, score, tuName and tuId, plus a display flag. Accessors store and return
 * values with no checks.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

/**
 * 评论
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Type codes 1 to 4; this class has no field that holds them, so only callers use them.
	 */
	public static final int type_psy_test = 1; // 测评
	public static final int type_change = 2; // 调整
	public static final int type_regulate = 3;
	public static final int type_accompanyt = 4; // 陪练

	private String commentID;
	private String nickName;
	private String summary;
	private int userId;
	private String time;
	private String tuName;
	private int tuId;
	/**
	 * Score is a string, so any parsing is left to callers.
	 */
	private String score;
	private String userPicPath;
	
	/**
	 * Starts false; not transient, so it is serialized with the data fields.
	 */
	private boolean isShowCtrler = false;
	
	public boolean isShowCtrler() {
		return isShowCtrler;
	}

	public void setShowCtrler(boolean isShowCtrler) {
		this.isShowCtrler = isShowCtrler;
	}

	public String getUserPicPath() {
		return userPicPath;
	}

	public void setUserPicPath(String userPicPath) {
		this.userPicPath = userPicPath;
	}

	/**
	 * setId and getId read and write commentID; there is no accessor named after commentID itself.
	 */
	public void setId(String commentID) {
		this.commentID = commentID;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setTuName(String tuName) {
		this.tuName = tuName;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTuId(int tuId) {
		this.tuId = tuId;
	}

	public String getId() {
		return commentID;
	}

	public String getSummary() {
		return summary;
	}

	public String getTime() {
		return time;
	}

	public String getNickName() {
		return nickName;
	}

	public int getUserId() {
		return userId;
	}

	public String getTuName() {
		return tuName;
	}

	public String getScore() {
		return score;
	}

	public int getTuId() {
		return tuId;
	}

}
