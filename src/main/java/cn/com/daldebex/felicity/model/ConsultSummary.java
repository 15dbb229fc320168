/*
 * Consultation record made of an analysis, background, question, solution, consultation type and
 * time, all held as strings.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class ConsultSummary implements Serializable {
	private static final long serialVersionUID = 1L;
	private String analysis;
	private String background;
	private String question;
	private String solution;
	private String consulteType;
	private String time;

	public String getAnalysis() {
		return analysis;
	}

	/**
	 * Only analysis, background, question and solution have setters. consulteType and time can be
	 * read but not changed through this class.
	 */
	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public String getConsulteType() {
		return consulteType;
	}

	public String getTime() {
		return time;
	}
}
