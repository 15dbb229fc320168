/*
 * Holds the data of one consultation record as plain private fields, each with a getter and setter
 * that store and return the value unchanged with no checks. Most fields are Strings, which stay
 * null until set; the five int fields (consultId, professionalScore, status1, timeLast) and the
 * others start at 0. The type is Serializable, so its field values can be carried as a whole where
 * Java serialization is used.
 */
package cn.com.daldebex.felicity.yhwl.entity;

import java.io.Serializable;

public class MyChooseVo implements Serializable{
	
	/**
	 * An int, so an unset id reads as 0 rather than null.
	 */
	private int consultId;
	private String reply2;
	private String userFeedBack;
	/**
	 * Kept apart from the int status1 further down; setting one never changes the other.
	 */
	private String status;
	private String acceptTime;
	/**
	 * 客户提交的所有相关的信息
	 */
	private String consultCNName; //姓名
	/**
	 * The sex and marital status values come as Id/Text pairs held in separate fields, and nothing
	 * here keeps an id matched to its text.
	 */
	private String consultSexId;
	private String consultSexText;
	private String consultMarryStatusId;
	private String consultMarryStatusText;
	private String consultEducation;
	private String consultProfession; //职业
	private String consultDoctrine; //现神态
	
	/**
	 * Questions and answers are stored as three numbered pairs; a record with fewer filled pairs
	 * leaves the rest null.
	 */
	private String consultQuestion1;
	private String consultQuestionAns1;
	
	private String consultQuestion2;
	private String consultQuestionAns2;
	
	private String consultQuestion3;
	private String consultQuestionAns3;
	
	private String hideProfessor;
	/**
	 * An int with no range check, so any value, including negatives, is stored as given.
	 */
	private int professionalScore;//咨询分数及评
	
	private String reply;
	
	private String takeServicePlace;
	private String serviceMethod;
	
	/**
	 * The two submit dates are independent plain strings; no parsing, format or ordering between
	 * them is enforced here.
	 */
	private String submitDate;
	private String submitDate2;
	
	private int status1;
	
	/**
	 * Stored as a plain int and returned unchanged; 0 when never set.
	 */
	private int timeLast;//时长
	private String userPicPath;
	
	/**
	 * Every accessor below is a direct read or write of one field, so setting a value and reading
	 * it back always returns the same object or number.
	 */
	public int getConsultId() {
		return consultId;
	}
	public void setConsultId(int consultId) {
		this.consultId = consultId;
	}
	public String getUserPicPath() {
		return userPicPath;
	}
	public void setUserPicPath(String userPicPath) {
		this.userPicPath = userPicPath;
	}
	public int getStatus1() {
		return status1;
	}
	public void setStatus1(int status1) {
		this.status1 = status1;
	}
	
	public String getSubmitDate() {
		return submitDate;
	}
	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}
	public String getSubmitDate2() {
		return submitDate2;
	}
	public void setSubmitDate2(String submitDate2) {
		this.submitDate2 = submitDate2;
	}
	public String getConsultQuestion1() {
		return consultQuestion1;
	}
	public void setConsultQuestion1(String consultQuestion1) {
		this.consultQuestion1 = consultQuestion1;
	}
	public String getConsultQuestionAns1() {
		return consultQuestionAns1;
	}
	public void setConsultQuestionAns1(String consultQuestionAns1) {
		this.consultQuestionAns1 = consultQuestionAns1;
	}
	public String getConsultQuestion2() {
		return consultQuestion2;
	}
	public void setConsultQuestion2(String consultQuestion2) {
		this.consultQuestion2 = consultQuestion2;
	}
	public String getConsultQuestionAns2() {
		return consultQuestionAns2;
	}
	public void setConsultQuestionAns2(String consultQuestionAns2) {
		this.consultQuestionAns2 = consultQuestionAns2;
	}
	public String getConsultQuestion3() {
		return consultQuestion3;
	}
	public void setConsultQuestion3(String consultQuestion3) {
		this.consultQuestion3 = consultQuestion3;
	}
	public String getConsultQuestionAns3() {
		return consultQuestionAns3;
	}
	public void setConsultQuestionAns3(String consultQuestionAns3) {
		this.consultQuestionAns3 = consultQuestionAns3;
	}
	public String getConsultCNName() {
		return consultCNName;
	}
	public void setConsultCNName(String consultCNName) {
		this.consultCNName = consultCNName;
	}
	public String getConsultSexId() {
		return consultSexId;
	}
	public void setConsultSexId(String consultSexId) {
		this.consultSexId = consultSexId;
	}
	public String getConsultSexText() {
		return consultSexText;
	}
	public void setConsultSexText(String consultSexText) {
		this.consultSexText = consultSexText;
	}
	public String getConsultMarryStatusId() {
		return consultMarryStatusId;
	}
	public void setConsultMarryStatusId(String consultMarryStatusId) {
		this.consultMarryStatusId = consultMarryStatusId;
	}
	public String getConsultMarryStatusText() {
		return consultMarryStatusText;
	}
	public void setConsultMarryStatusText(String consultMarryStatusText) {
		this.consultMarryStatusText = consultMarryStatusText;
	}
	public String getConsultEducation() {
		return consultEducation;
	}
	public void setConsultEducation(String consultEducation) {
		this.consultEducation = consultEducation;
	}
	public String getConsultProfession() {
		return consultProfession;
	}
	public void setConsultProfession(String consultProfession) {
		this.consultProfession = consultProfession;
	}
	public String getConsultDoctrine() {
		return consultDoctrine;
	}
	public void setConsultDoctrine(String consultDoctrine) {
		this.consultDoctrine = consultDoctrine;
	}
	public String getReply2() {
		return reply2;
	}
	public void setReply2(String reply2) {
		this.reply2 = reply2;
	}
	public int getProfessionalScore() {
		return professionalScore;
	}
	public void setProfessionalScore(int professionalScore) {
		this.professionalScore = professionalScore;
	}
	public String getUserFeedBack() {
		return userFeedBack;
	}
	public void setUserFeedBack(String userFeedBack) {
		this.userFeedBack = userFeedBack;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAcceptTime() {
		return acceptTime;
	}
	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}
	public String getTakeServicePlace() {
		return takeServicePlace;
	}
	public void setTakeServicePlace(String takeServicePlace) {
		this.takeServicePlace = takeServicePlace;
	}
	public String getServiceMethod() {
		return serviceMethod;
	}
	public void setServiceMethod(String serviceMethod) {
		this.serviceMethod = serviceMethod;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public int getTimeLast() {
		return timeLast;
	}
	public void setTimeLast(int timeLast) {
		this.timeLast = timeLast;
	}
	public String getHideProfessor() {
		return hideProfessor;
	}
	public void setHideProfessor(String hideProfessor) {
		this.hideProfessor = hideProfessor;
	}
	
}
