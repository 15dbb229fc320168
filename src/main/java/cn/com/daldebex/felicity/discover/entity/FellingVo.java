/*
 * Holds one feeling note as a Serializable value object: its text, its id, its creation date as a
 * string, and seven double scores, one per named emotion. Every field has a plain getter and
 * setter with no checks, so any value, including null text or negative scores, is stored exactly
 * as passed. Unset scores read as 0.0 and an unset id reads as 0.
 */
package cn.com.daldebex.felicity.discover.entity;

import java.io.Serializable;

public class FellingVo implements Serializable {

	/* 感受 */
	private String dateNoteContent;

	/**
	 * Kept as text exactly as received; no date parsing or validation happens here.
	 */
	private String createDate;

	private int dateNoteId;

	/**
	 * The seven scores are independent fields; nothing here makes them add up to a total or stay
	 * within a range.
	 */
	private double sadS;

	private double happyS;

	private double calmS;

	private double confusedS;

	private double angryS;

	private double disgustS;

	private double surprisedS;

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

	public double getSadS() {
		return sadS;
	}

	public void setSadS(double sadS) {
		this.sadS = sadS;
	}

	public double getHappyS() {
		return happyS;
	}

	public void setHappyS(double happyS) {
		this.happyS = happyS;
	}

	public double getCalmS() {
		return calmS;
	}

	public void setCalmS(double calmS) {
		this.calmS = calmS;
	}

	public double getConfusedS() {
		return confusedS;
	}

	public void setConfusedS(double confusedS) {
		this.confusedS = confusedS;
	}

	public double getAngryS() {
		return angryS;
	}

	public void setAngryS(double angryS) {
		this.angryS = angryS;
	}

	public double getDisgustS() {
		return disgustS;
	}

	public void setDisgustS(double disgustS) {
		this.disgustS = disgustS;
	}

	public double getSurprisedS() {
		return surprisedS;
	}

	public void setSurprisedS(double surprisedS) {
		this.surprisedS = surprisedS;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
