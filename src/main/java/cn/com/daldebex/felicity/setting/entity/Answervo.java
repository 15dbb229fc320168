package cn.com.daldebex.felicity.setting.entity;

import java.io.Serializable;

public class Answervo implements Serializable {
private String answerDes;
private Integer answerId;

/**
 * The field is public, so it can be set directly as well as through the setter.
 */
public Integer answerquestion;

/**
 * The getter returns the Integer as it is, so an answer with no question id gives null.
 */
public Integer getAnswerquestion() {
	return answerquestion;
}
public void setAnswerquestion(Integer answerquestion) {
	this.answerquestion = answerquestion;
}
public Integer getAnswerId() {
	return answerId;
}
public void setAnswerId(Integer answerId) {
	this.answerId = answerId;
}
public String getAnswerDes() {
	return answerDes;
}
public void setAnswerDes(String answerDes) {
	this.answerDes = answerDes;
}




}
