/*
 * Serializable question with an id, text, an answer-type code and its answer options.
 */
package cn.com.daldebex.felicity.discover.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionVo implements Serializable {
	private int questionId;
	private String questionDes;
	private int answerType;
	/**
	 * The options, in list order.
	 */
	private List<AnswerVo> answer;

	public int getQuestionId() {
		return questionId;
	}

	public String getQuestionDes() {
		return questionDes;
	}

	public int getAnswerType() {
		return answerType;
	}

	public List<AnswerVo> getAnswer() {
		return answer;
	}
}
