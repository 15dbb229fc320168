/*
 * Read-only pair of an interest id and its name, with no setters.
 */
package cn.com.daldebex.felicity.index.vo;

import java.io.Serializable;

public class InterestVo implements Serializable {
	private int interestId;
	private String interestName;

	public int getInterestId() {
		return interestId;
	}

	public String getInterestName() {
		return interestName;
	}
}
