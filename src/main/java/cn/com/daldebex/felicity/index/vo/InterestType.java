/*
 * Groups a list of InterestVo entries under a type name. The list is returned as held, so it is
 * null if never filled.
 */
package cn.com.daldebex.felicity.index.vo;

import java.io.Serializable;
import java.util.List;

public class InterestType implements Serializable {
	private String typeName;
	private List<InterestVo> interest;

	public String getTypeName() {
		return typeName;
	}

	public List<InterestVo> getInterest() {
		return interest;
	}
}
