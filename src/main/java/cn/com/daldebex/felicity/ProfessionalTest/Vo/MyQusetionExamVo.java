/*
 * Read-only summary of one paper: its id, title, a type code, a float average and an integer join
 * count.
 */
package cn.com.daldebex.felicity.ProfessionalTest.Vo;

import java.io.Serializable;

public class MyQusetionExamVo implements Serializable {
	private int paperId;
	private String title;
	private int type;
	private float avg;
	private int join;

	public int getPaperId() {
		return paperId;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public float getAvg() {
		return avg;
	}

	public int getJoin() {
		return join;
	}
}
