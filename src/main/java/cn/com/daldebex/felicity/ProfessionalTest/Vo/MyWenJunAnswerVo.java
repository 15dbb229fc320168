/*
 * A plain holder pairing a question id and an answer id with the answer's text; unlike its sibling
 * VOs it does not implement Serializable.
 */
package cn.com.daldebex.felicity.ProfessionalTest.Vo;

public class MyWenJunAnswerVo {
	private int ansequestionId;
	private int answerId;
	private String answerDes;

	public int getAnsequestionId() {
		return ansequestionId;
	}

	public void setAnsequestionId(int ansequestionId) {
		this.ansequestionId = ansequestionId;
	}

	public int getAnswerId() {
		return answerId;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public String getAnswerDes() {
		return answerDes;
	}

	public void setAnswerDes(String answerDes) {
		this.answerDes = answerDes;
	}

}
