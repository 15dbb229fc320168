/*
 * Read-only server result holding a user's profile as strings: sex, birthday, positionGrade,
 * marry, familyOrder and child, plus a separate set of ...Code strings. It also carries a complete
 * flag and inherits BaseResult's status fields. There are no setters, so values arrive only
 * through reflective filling such as Gson's.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;

public class UserInfo extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sex;
	private String birthday;
	private String positionGrade;
	private String marry;
	private String familyOrder;
	private String child;
	private String sexCode;
	private String marryCode;
	private String rankCode;
	private String childCode;
	private boolean complete;

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPositionGrade() {
		return positionGrade;
	}

	public String getMarry() {
		return marry;
	}

	public String getFamilyOrder() {
		return familyOrder;
	}

	public String getChild() {
		return child;
	}

	public String getSexCode() {
		return sexCode;
	}

	public String getMarryCode() {
		return marryCode;
	}

	public String getRankCode() {
		return rankCode;
	}

	public String getChildCode() {
		return childCode;
	}

	/**
	 * The getter is named getComplete rather than isComplete, and callers must use that name.
	 */
	public boolean getComplete() {
		return complete;
	}
}
