/*
 * Serializable read-only holder for question, background, analysis, solution, consulter, date and
 * time, all strings; nothing here sets them.
 */
package com.daldebex.gsonbean;

import java.io.Serializable;

public class Summaries implements Serializable {
	private String question;
	private String background;
	private String analysis;
	private String solution;
	private String consulter;
	private String date;
	private String time;

	public String getQuestion() {
		return question;
	}

	public String getBackground() {
		return background;
	}

	public String getAnalysis() {
		return analysis;
	}

	public String getSolution() {
		return solution;
	}

	public String getConsulter() {
		return consulter;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}
}
