/*
 * One evaluation question: its text, numeric id and list of answer options, all read-only through
 * getters.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;
import java.util.List;

public class EvaluateQuestion implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<EvaluateQuestionOption> optionsList;
	private String question;
	private int questionID;

	public List<EvaluateQuestionOption> getOptionsList() {
		return optionsList;
	}

	public String getQuestion() {
		return question;
	}

	public int getQuestionID() {
		return questionID;
	}
}
