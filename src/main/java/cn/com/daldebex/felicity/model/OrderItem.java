/*
 * Serializable record of one consultation order: the consulter's name, picture, description,
 * profession and score, the user's name, picture and profile strings, status, time strings, three
 * ratings, unread count and close details. Accessors store and return values without checks; only
 * nickName lacks a setter.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class OrderItem implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms readable after compatible field changes,
	 * such as adding a field.
	 */
	private static final long serialVersionUID = 1L;
	// ScoreAttitude 态度评分；ScoreSpeed 速度评分; ScoreHelp 帮助评分
	// CloseWay 关闭方式; CloseReason 关闭理由
	private double consulterScore;
	/**
	 * Kept apart from picpath; each picture path has its own accessors.
	 */
	private String consulterPicpath;
	/**
	 * The ratings are stored in three types: scoreAttitude, scoreHelp and scoreSpeed are ints,
	 * score is a string and consulterScore a double, so callers must convert before comparing
	 * them.
	 */
	private int scoreAttitude;
	/**
	 * closeWay and closeReason are free strings with no codes checked here.
	 */
	private String closeWay;
	// 导师描述（自我介绍）
	private String consulterDescription;
	private String statusName;
	private String profession;
	/**
	 * userid, consulterId and cid are three separate int ids, each 0 until set; userid's accessors
	 * keep its lower-case spelling, getUserid and setUserid.
	 */
	private int userid;
	private int consulterId;
	private String score;
	private int scoreHelp;
	private String type;
	/**
	 * child, age, gender, familyOrder and marriage are kept as strings exactly as given, with no
	 * parsing or range check, so age arrives as text and not as a number.
	 */
	private String child;
	private String age;
	private String gender;
	private String userName;
	private String picpath;
	private String consulterName;
	/**
	 * status is an int and statusName a separate string; nothing here keeps the two in step, so
	 * setting one leaves the other unchanged.
	 */
	private int status;
	private int consultTimes;
	/**
	 * createTimeDiff and endTimeDiff are strings, not timestamps, so they cannot be compared,
	 * sorted or recomputed here.
	 */
	private String createTimeDiff;
	private String familyOrder;
	private String marriage;
	private int cid;
	private String endTimeDiff;
	/**
	 * Reads 0 until set, the same as an order with no unread items.
	 */
	private int noReadCount;
	private int scoreSpeed;
	private String closeReason;

	// 问题描述
	private String summary;
	/**
	 * Has a getter but no setter, so it stays null unless filled in by deserialization or
	 * reflection.
	 */
	private String nickName;

	public int getNoReadCount() {
		return noReadCount;
	}

	public void setNoReadCount(int noReadCount) {
		this.noReadCount = noReadCount;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Takes a double, unlike the int ratings and the string score.
	 */
	public void setConsulterScore(double consulterScore) {
		this.consulterScore = consulterScore;
	}

	public void setScoreAttitude(int scoreAttitude) {
		this.scoreAttitude = scoreAttitude;
	}

	public void setCloseWay(String closeWay) {
		this.closeWay = closeWay;
	}

	public void setConsulterDescription(String consulterDescription) {
		this.consulterDescription = consulterDescription;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getConsulterId() {
		return consulterId;
	}

	public void setConsulterId(int consulterId) {
		this.consulterId = consulterId;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setScoreHelp(int scoreHelp) {
		this.scoreHelp = scoreHelp;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setChild(String child) {
		this.child = child;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public void setConsulterName(String consulterName) {
		this.consulterName = consulterName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setConsultTimes(int consultTimes) {
		this.consultTimes = consultTimes;
	}

	public void setCreateTimeDiff(String createTimeDiff) {
		this.createTimeDiff = createTimeDiff;
	}

	public void setFamilyOrder(String familyOrder) {
		this.familyOrder = familyOrder;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setEndTimeDiff(String endTimeDiff) {
		this.endTimeDiff = endTimeDiff;
	}

	public void setScoreSpeed(int scoreSpeed) {
		this.scoreSpeed = scoreSpeed;
	}

	public void setCloseReason(String closeReason) {
		this.closeReason = closeReason;
	}

	public double getConsulterScore() {
		return consulterScore;
	}

	public int getScoreAttitude() {
		return scoreAttitude;
	}

	public String getCloseWay() {
		return closeWay;
	}

	public String getConsulterDescription() {
		return consulterDescription;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getProfession() {
		return profession;
	}

	public int getUserid() {
		return userid;
	}

	public String getScore() {
		return score;
	}

	public int getScoreHelp() {
		return scoreHelp;
	}

	public String getType() {
		return type;
	}

	public String getChild() {
		return child;
	}

	public String getAge() {
		return age;
	}

	public String getGender() {
		return gender;
	}

	public String getUserName() {
		return userName;
	}

	public String getPicpath() {
		return picpath;
	}

	public String getConsulterName() {
		return consulterName;
	}

	public int getStatus() {
		return status;
	}

	public int getConsultTimes() {
		return consultTimes;
	}

	public String getCreateTimeDiff() {
		return createTimeDiff;
	}

	public String getFamilyOrder() {
		return familyOrder;
	}

	public String getMarriage() {
		return marriage;
	}

	public int getCid() {
		return cid;
	}

	public String getEndTimeDiff() {
		return endTimeDiff;
	}

	public int getScoreSpeed() {
		return scoreSpeed;
	}

	public String getCloseReason() {
		return closeReason;
	}

	public String getConsulterPicpath() {
		return consulterPicpath;
	}

	public void setConsulterPicpath(String consulterPicpath) {
		this.consulterPicpath = consulterPicpath;
	}

	public String getNickName() {
		return nickName;
	}
}
