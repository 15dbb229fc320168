/*
 * Serializable bean for one post in a listing: the post's id, title, text, time and author
 * details, its two counters and its reply count, plus the id, author, text, time, role and
 * counters of one reply stored flat beside them. Callers fill it through setters and read it back.
 * No accessor validates or derives anything.
 */
package cn.com.daldebex.felicity.confide.entity;

import java.io.Serializable;

public class PostingVo implements Serializable{
	private static final long serialVersionUID = -1648313930322751630L;
	/**
	 * Kept as a String, unlike the int userId of PostingBackVo.
	 */
	private String userId;
	
	private String bbsTipId;
	private String userNickName;
	private String userPicPath;
	private String lastUserPicPath;
	private String content;
	private String createTime;
	private String 	userRoleId;
	private String bbsTipTitle; 
	/**
	 * The lastFeedBack* fields hold a single reply's data inline next to the post; left unset, the
	 * String ones stay null and lastFeedBackUserRoleId stays 0.
	 */
	private String lastFeedBackId;
	private String lastFeedBackUserNickName;
	private String lastFeedBackContent;
	private String lastFeedBackCreateTime;
	/**
	 * zTimes and cTimes are ints that read 0 until set, while the matching lastFeedBackZTimes and
	 * lastFeedBackCTimes are Strings, so copying a reply's counters in needs a conversion.
	 */
	private int zTimes;
	private int cTimes;

	/**
	 * Reply count kept on its own; nothing here ties it to the lastFeedBack* fields.
	 */
	private int    replyTimes;
	
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getLastUserPicPath() {
		return lastUserPicPath;
	}
	public void setLastUserPicPath(String lastUserPicPath) {
		this.lastUserPicPath = lastUserPicPath;
	}
	public String getLastFeedBackUserNickName() {
		return lastFeedBackUserNickName;
	}
	public void setLastFeedBackUserNickName(String lastFeedBackUserNickName) {
		this.lastFeedBackUserNickName = lastFeedBackUserNickName;
	}
	public String getLastFeedBackContent() {
		return lastFeedBackContent;
	}
	public void setLastFeedBackContent(String lastFeedBackContent) {
		this.lastFeedBackContent = lastFeedBackContent;
	}
	public String getLastFeedBackCreateTime() {
		return lastFeedBackCreateTime;
	}
	public void setLastFeedBackCreateTime(String lastFeedBackCreateTime) {
		this.lastFeedBackCreateTime = lastFeedBackCreateTime;
	}
	public String getLastFeedBackZTimes() {
		return lastFeedBackZTimes;
	}
	public void setLastFeedBackZTimes(String lastFeedBackZTimes) {
		this.lastFeedBackZTimes = lastFeedBackZTimes;
	}
	public String getLastFeedBackCTimes() {
		return lastFeedBackCTimes;
	}
	public void setLastFeedBackCTimes(String lastFeedBackCTimes) {
		this.lastFeedBackCTimes = lastFeedBackCTimes;
	}
	/**
	 * Declared after their accessors; where a field sits in the class does not affect the getters
	 * and setters that use it.
	 */
	private String lastFeedBackZTimes;
	private String lastFeedBackCTimes;
	
	
	public String getBbsTipId() {
		return bbsTipId;
	}
	public void setBbsTipId(String bbsTipId) {
		this.bbsTipId = bbsTipId;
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
	public String getUserPicPath() {
		return userPicPath;
	}
	public void setUserPicPath(String userPicPath) {
		this.userPicPath = userPicPath;
	}
	public String getBbsTipTitle() {
		return bbsTipTitle;
	}
	public void setBbsTipTitle(String bbsTipTitle) {
		this.bbsTipTitle = bbsTipTitle;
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
	public String getLastFeedBackId() {
		return lastFeedBackId;
	}
	public void setLastFeedBackId(String lastFeedBackId) {
		this.lastFeedBackId = lastFeedBackId;
	}
	public int getLastFeedBackUserRoleId() {
		return lastFeedBackUserRoleId;
	}
	public void setLastFeedBackUserRoleId(int lastFeedBackUserRoleId) {
		this.lastFeedBackUserRoleId = lastFeedBackUserRoleId;
	}
	/**
	 * An int, whereas the post's own userRoleId and PostingBackVo.userRoleId are Strings.
	 */
	private int lastFeedBackUserRoleId;
	public int getzTimes() {
		return zTimes;
	}
	public void setzTimes(int zTimes) {
		this.zTimes = zTimes;
	}
	public int getcTimes() {
		return cTimes;
	}
	public int getReplyTimes() {
		return replyTimes;
	}
	public void setReplyTimes(int replyTimes) {
		this.replyTimes = replyTimes;
	}
	/**
	 * Sits apart from getcTimes but writes the same cTimes field.
	 */
	public void setcTimes(int cTimes) {
		this.cTimes = cTimes;
	}

	
}
