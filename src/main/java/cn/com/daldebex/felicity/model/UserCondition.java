/*
 * Read-only server result that adds one entry's fields to BaseResult's status fields, along with a
 * list of further entries of the same type. It has no setters, so its values can only be filled
 * reflectively, for example by the Gson used in JsonUtils.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;
import java.util.List;

public class UserCondition extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each element is another UserCondition, so one class describes both the reply and its rows.
	 */
	private List<UserCondition> list;
	private int cType;
	private int paperId;
	private int scaleRecordID;
	private String avatar;
	private String name;
	private String comm;
	private String summary;
	private String time;

	public List<UserCondition> getList() {
		return list;
	}

	public int getcType() {
		return cType;
	}

	public int getPaperId() {
		return paperId;
	}

	public int getScaleRecordID() {
		return scaleRecordID;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getComm() {
		return comm;
	}

	public String getSummary() {
		return summary;
	}

	public String getTime() {
		return time;
	}
}
