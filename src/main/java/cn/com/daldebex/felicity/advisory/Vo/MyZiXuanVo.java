/*
 * Read-only record with an id, a title, an integer status code and a submission date kept as a
 * string.
 */
package cn.com.daldebex.felicity.advisory.Vo;

import java.io.Serializable;

public class MyZiXuanVo implements Serializable {
	private int consultId;
	private String consultTitle;
	private int status;
	private String submitDate;

	public int getConsultId() {
		return consultId;
	}

	public String getConsultTitle() {
		return consultTitle;
	}

	public int getStatus() {
		return status;
	}

	public String getSubmitDate() {
		return submitDate;
	}
}
