/*
 * One answer option of a question: its id, its order, its text and whether it is checked.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class EvaluateQuestionOption implements Serializable {
	private static final long serialVersionUID = 1L;

	private int optionsID;
	private int optionsOrder;
	private String options;
	/**
	 * Starts false; not transient, so the checked state is serialized with the option.
	 */
	private boolean isChecked;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getOptionsID() {
		return optionsID;
	}

	public void setOptionsID(int optionsID) {
		this.optionsID = optionsID;
	}

	public int getOptionsOrder() {
		return optionsOrder;
	}

	public void setOptionsOrder(int optionsOrder) {
		this.optionsOrder = optionsOrder;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

}
