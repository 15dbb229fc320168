/*
 * Serializable holder for one recorded mood entry: a status ID, seven float scores named after
 * emotions, a picture path, a creation date string, and an attached note's ID and text. Each field
 * has a plain getter and setter with no checks.
 */
package cn.com.daldebex.felicity.MoodWall.Vo;

import java.io.Serializable;

public class MyMoodVo implements Serializable{

	private int userIRStatusId;		//  用户情绪状态ID
	/**
	 * The seven scores are plain floats; nothing here limits their range or relates them to one
	 * another.
	 */
	private float sadS ;
	private float happyS ;
	private float calmS ;
	private float confusedS ;
	private float angryS ;
	private float disgustS ;
	private float  surprisedS ;
	/**
	 * Relative path; MymoodsssAdapter appends it to a server base URL to load the mood's picture.
	 */
	private String picPath;
	/**
	 * Stored as text just as it was set; it is never parsed or checked here.
	 */
	private String createDate;
	/**
	 * An int, so it reads 0 until set.
	 */
	private int dateNoteId;
	private String dateNoteContent;
	
	public int getUserIRStatusId() {
		return userIRStatusId;
	}
	public void setUserIRStatusId(int userIRStatusId) {
		this.userIRStatusId = userIRStatusId;
	}
	public float getSadS() {
		return sadS;
	}
	public void setSadS(float sadS) {
		this.sadS = sadS;
	}
	public float getHappyS() {
		return happyS;
	}
	public void setHappyS(float happyS) {
		this.happyS = happyS;
	}
	public float getCalmS() {
		return calmS;
	}
	public void setCalmS(float calmS) {
		this.calmS = calmS;
	}
	public float getConfusedS() {
		return confusedS;
	}
	public void setConfusedS(float confusedS) {
		this.confusedS = confusedS;
	}
	public float getAngryS() {
		return angryS;
	}
	public void setAngryS(float angryS) {
		this.angryS = angryS;
	}
	public float getDisgustS() {
		return disgustS;
	}
	public void setDisgustS(float disgustS) {
		this.disgustS = disgustS;
	}
	public float getSurprisedS() {
		return surprisedS;
	}
	public void setSurprisedS(float surprisedS) {
		this.surprisedS = surprisedS;
	}
	/**
	 * @return picPath
	 */
	public String getPicPath() {
		return picPath;
	}
	/**
	 * @param picPath
	 *            the picPath to set
	 */
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public int getDateNoteId() {
		return dateNoteId;
	}
	public void setDateNoteId(int dateNoteId) {
		this.dateNoteId = dateNoteId;
	}
	public String getDateNoteContent() {
		return dateNoteContent;
	}
	public void setDateNoteContent(String dateNoteContent) {
		this.dateNoteContent = dateNoteContent;
	}
}
