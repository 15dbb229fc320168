/*
 * Serializable bean for one entry in ConfideVo's list: id, author nickname, music file path, text,
 * creation time, a timeLast value and two counters. Each is kept as a String and passed through
 * its accessors unchanged.
 */
package cn.com.daldebex.felicity.confide.entity;

import java.io.Serializable;

public class SecretVo implements Serializable{
	private String secretId;
	private String userNickName;
	private String musicFilePath;
	/**
	 * Counters are Strings here, unlike the int zTimes and cTimes of PostingVo and PostingBackVo,
	 * so any arithmetic on them needs parsing first.
	 */
	private String cTimes;
	private String zTimes;
	private String content;
	private String createTime;
	private String timeLast;
	public String getTimeLast() {
		return timeLast;
	}
	public void setTimeLast(String timeLast) {
		this.timeLast = timeLast;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSecretId() {
		return secretId;
	}
	public void setSecretId(String secretId) {
		this.secretId = secretId;
	}
	public String getUserNickName() {
		return userNickName;
	}
	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	public String getMusicFilePath() {
		return musicFilePath;
	}
	public void setMusicFilePath(String musicFilePath) {
		this.musicFilePath = musicFilePath;
	}
	public String getcTimes() {
		return cTimes;
	}
	public void setcTimes(String cTimes) {
		this.cTimes = cTimes;
	}
	public String getzTimes() {
		return zTimes;
	}
	public void setzTimes(String zTimes) {
		this.zTimes = zTimes;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
