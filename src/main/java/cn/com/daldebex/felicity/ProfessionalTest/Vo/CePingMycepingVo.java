/*
 * A Serializable data holder for one of the user's completed tests. It carries the paper id and
 * name, the professor's id and name, a submit date, a picture path and a join count, plus nested
 * lists of results and of suggested papers. Its fields are read and written only through plain
 * getters and setters.
 */
package cn.com.daldebex.felicity.ProfessionalTest.Vo;

import java.io.Serializable;
import java.util.List;

public class CePingMycepingVo implements Serializable {
	/**
	 * Kept apart from exampaperId; the two ids are stored and returned independently.
	 */
	private int userSenceExamPaperId;
	private int exampaperId;
	private String exampaperName;
	private int professorId;
	/**
	 * Kept as a String, so no date parsing or formatting happens here.
	 */
	private String submitDate;
	private String professorName;
	private String picPath;
	private int jionUserNum;
	/**
	 * Java serialization includes these nested lists, so their element types must also be
	 * serializable for writing an instance to succeed.
	 */
	private List<MyResultVo> s_result;
	/**
	 * Suggested papers, the same type that MyWenJunAdapter shows in its rows.
	 */
	private List<MySuggestVo> suggest;

	public List<MyResultVo> getS_result() {
		return s_result;
	}

	public void setS_result(List<MyResultVo> s_result) {
		this.s_result = s_result;
	}

	public List<MySuggestVo> getSuggest() {
		return suggest;
	}

	public void setSuggest(List<MySuggestVo> suggest) {
		this.suggest = suggest;
	}

	public int getUserSenceExamPaperId() {
		return userSenceExamPaperId;
	}

	public void setUserSenceExamPaperId(int userSenceExamPaperId) {
		this.userSenceExamPaperId = userSenceExamPaperId;
	}

	public int getExampaperId() {
		return exampaperId;
	}

	public void setExampaperId(int exampaperId) {
		this.exampaperId = exampaperId;
	}

	public String getExampaperName() {
		return exampaperName;
	}

	public void setExampaperName(String exampaperName) {
		this.exampaperName = exampaperName;
	}

	public int getProfessorId() {
		return professorId;
	}

	public void setProfessorId(int professorId) {
		this.professorId = professorId;
	}

	public String getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	public String getProfessorName() {
		return professorName;
	}

	public void setProfessorName(String professorName) {
		this.professorName = professorName;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public int getJionUserNum() {
		return jionUserNum;
	}

	public void setJionUserNum(int jionUserNum) {
		this.jionUserNum = jionUserNum;
	}

}
