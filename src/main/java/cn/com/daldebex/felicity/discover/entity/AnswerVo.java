/*
 * Serializable answer option holding an id and its description.
 */
package cn.com.daldebex.felicity.discover.entity;

import java.io.Serializable;

public class AnswerVo implements Serializable {
	private int answerId;
	private String answerDes;

	public int getAnswerId() {
		return answerId;
	}

	public String getAnswerDes() {
		return answerDes;
	}
}
