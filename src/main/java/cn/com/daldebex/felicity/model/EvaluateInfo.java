/*
 * Serializable record of one evaluation: title, description, picture path, creator name and id,
 * counts of tests, comments and finishes, score, type, scale ids and member level, with accessors
 * that store values unchecked.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class EvaluateInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Type codes: 1 stands alone, then 101 to 103 and 201 to 203 form two groups of three, each
	 * ending in a "more" entry. setType accepts any int, so nothing ties type to these codes.
	 */
	public static final int type_hot = 1; // 热门测评
	public static final int type_pt_healthy = 101; // 心理健康
	public static final int type_pt_job = 102; // 职场心理
	public static final int type_pt_more = 103;// 更多
	public static final int type_it_character = 201;
	public static final int type_it_famiry = 202;
	public static final int type_it_more = 203; // 更多

	/**
	 * createTime is kept as a string, so it is neither parsed nor compared as a time here.
	 */
	private String createTime;
	/**
	 * sort is a string; ordered as text, "10" comes before "9".
	 */
	private String sort; // 标顺序
	private String createrName;
	/**
	 * Counts and ids are ints that read 0 until set; a missing value looks the same as a real 0.
	 */
	private int testNum;
	private int score;
	private int type;
	private String picPath;
	private int commentNum;
	private int scaleID;
	private String title;
	private int createrID;
	private String description;
	private int finishNum;

	/**
	 * scaleRecordID and memberLevel also read 0 until set.
	 */
	private int scaleRecordID;
	private int memberLevel;

	public int getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(int memberLevel) {
		this.memberLevel = memberLevel;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public void setTestNum(int testNum) {
		this.testNum = testNum;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setScaleID(int scaleID) {
		this.scaleID = scaleID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCreaterID(int createrID) {
		this.createrID = createrID;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFinishNum(int finishNum) {
		this.finishNum = finishNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getSort() {
		return sort;
	}

	public String getCreaterName() {
		return createrName;
	}

	public int getTestNum() {
		return testNum;
	}

	public int getScore() {
		return score;
	}

	public int getType() {
		return type;
	}

	public String getPicPath() {
		return picPath;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public int getScaleID() {
		return scaleID;
	}

	public String getTitle() {
		return title;
	}

	public int getCreaterID() {
		return createrID;
	}

	public String getDescription() {
		return description;
	}

	public int getFinishNum() {
		return finishNum;
	}

	public int getScaleRecordID() {
		return scaleRecordID;
	}

	public void setScaleRecordID(int scaleRecordID) {
		this.scaleRecordID = scaleRecordID;
	}

}
