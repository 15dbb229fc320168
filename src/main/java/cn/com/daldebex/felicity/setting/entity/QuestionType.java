/*
 * One question: an Integer id that may be null, unlike an int; its questionDes text; and a list of
 * Answervo answers.
 */
package cn.com.daldebex.felicity.setting.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionType implements Serializable {
	private Integer questionId;
	private String questionDes;
	private List<Answervo> answer;

	public Integer getQuestionId() {
		return questionId;
	}

	public String getQuestionDes() {
		return questionDes;
	}

	public List<Answervo> getAnswer() {
		return answer;
	}
}
