/*
 * Serializable value object for one daily task paper: its id, name and description, the
 * professor's id and name, a picture path and a joined-user count. Each field has one plain getter
 * and setter with no validation.
 */
package cn.com.daldebex.felicity.Change.Vo;

import java.io.Serializable;

public class MyDailyTaskVo implements Serializable {
	private String exampaperDes;
	private int exampaperId;
	private int professorId;
	private int jionUserNum;
	
	
	public String getExampaperDes() {
		return exampaperDes;
	}
	public void setExampaperDes(String exampaperDes) {
		this.exampaperDes = exampaperDes;
	}
	public int getExampaperId() {
		return exampaperId;
	}
	public void setExampaperId(int exampaperId) {
		this.exampaperId = exampaperId;
	}
	public int getProfessorId() {
		return professorId;
	}
	public void setProfessorId(int professorId) {
		this.professorId = professorId;
	}
	public String getExampaperName() {
		return exampaperName;
	}
	public void setExampaperName(String exampaperName) {
		this.exampaperName = exampaperName;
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
	/**
	 * These three fields come after the accessors that use them; Java resolves fields wherever
	 * they sit in the class.
	 */
	private String exampaperName;
	private String professorName;
	private String picPath;
	

}
