/*
 * Read-only comment record: a nickname, a float score, summary text and a time kept as a string.
 */
package cn.com.daldebex.felicity.ProfessionalTest.Vo;

import java.io.Serializable;

public class TestMethodComment implements Serializable {
	private String nickName;
	private float score;
	private String summary;
	private String time;

	public String getNickName() {
		return nickName;
	}

	public float getScore() {
		return score;
	}

	public String getSummary() {
		return summary;
	}

	public String getTime() {
		return time;
	}
}
