/*
 * Mutable record of one audio item. It holds ids, share and file locations, a picture, a title, a
 * professor name and id, a description and type name, play and comment counts, type codes, an
 * average rating, a member level, a long play date and a downloaded flag. Every field has a getter
 * and a setter, and a no-argument constructor sits beside a full one.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class Sound implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id and soundId are separate fields, and nothing here keeps them in step.
	 */
	private int id;
	private String shareURL;
	private String picPath;
	private String title;
	private String filePath;
	private String professor;
	private String musicDes;
	private String musicTypeName;
	private int playTimes;
	private int commentTimes;
	private int type;
	private int musicType;
	private int property;
	/**
	 * Stored as a float, unlike the integer counts, so averages keep their fraction.
	 */
	private float avg;
	private int memberLevel;
	/**
	 * Kept as a long; this class does no date conversion.
	 */
	private long playDate;
	private boolean downloaded;
	private int professorId;
	private int soundId;

	/**
	 * Leaves every field at its default (0, 0.0, false or null) for code that fills it through
	 * setters or field access.
	 */
	public Sound() {
	}

	/**
	 * Takes all nineteen fields in declaration order. Ints, a float, a long and a boolean sit side
	 * by side, so swapping two adjacent int arguments such as playTimes and commentTimes compiles
	 * without error and stores them in the wrong fields.
	 */
	public Sound(int id, String shareURL, String picPath, String title, String filePath, String professor, String musicDes, String musicTypeName, int playTimes, int commentTimes, int type, int musicType, int property, float avg, int memberLevel, long playDate, boolean downloaded, int professorId, int soundId) {
		this.id = id;
		this.shareURL = shareURL;
		this.picPath = picPath;
		this.title = title;
		this.filePath = filePath;
		this.professor = professor;
		this.musicDes = musicDes;
		this.musicTypeName = musicTypeName;
		this.playTimes = playTimes;
		this.commentTimes = commentTimes;
		this.type = type;
		this.musicType = musicType;
		this.property = property;
		this.avg = avg;
		this.memberLevel = memberLevel;
		this.playDate = playDate;
		this.downloaded = downloaded;
		this.professorId = professorId;
		this.soundId = soundId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getProfessor() {
		return professor;
	}

	public void setProfessor(String professor) {
		this.professor = professor;
	}

	public String getMusicDes() {
		return musicDes;
	}

	public void setMusicDes(String musicDes) {
		this.musicDes = musicDes;
	}

	public String getMusicTypeName() {
		return musicTypeName;
	}

	public void setMusicTypeName(String musicTypeName) {
		this.musicTypeName = musicTypeName;
	}

	public int getPlayTimes() {
		return playTimes;
	}

	public void setPlayTimes(int playTimes) {
		this.playTimes = playTimes;
	}

	public int getCommentTimes() {
		return commentTimes;
	}

	public void setCommentTimes(int commentTimes) {
		this.commentTimes = commentTimes;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMusicType() {
		return musicType;
	}

	public void setMusicType(int musicType) {
		this.musicType = musicType;
	}

	public int getProperty() {
		return property;
	}

	public void setProperty(int property) {
		this.property = property;
	}

	public float getAvg() {
		return avg;
	}

	public void setAvg(float avg) {
		this.avg = avg;
	}

	public int getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(int memberLevel) {
		this.memberLevel = memberLevel;
	}

	public long getPlayDate() {
		return playDate;
	}

	public void setPlayDate(long playDate) {
		this.playDate = playDate;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public int getProfessorId() {
		return professorId;
	}

	public void setProfessorId(int professorId) {
		this.professorId = professorId;
	}

	public int getSoundId() {
		return soundId;
	}

	public void setSoundId(int soundId) {
		this.soundId = soundId;
	}
}
