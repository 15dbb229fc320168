/*
 * Read-only answer option holding an integer id and its text. There are no setters.
 */
package cn.com.daldebex.felicity.Change.Vo;

import java.io.Serializable;

public class MychangeAnswerVo implements Serializable {
	private int answerId;
	private String answerDes;

	public int getAnswerId() {
		return answerId;
	}

	public String getAnswerDes() {
		return answerDes;
	}
}
