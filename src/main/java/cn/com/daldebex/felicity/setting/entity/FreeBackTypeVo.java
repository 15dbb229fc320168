/*
 * Serializable pair of a feedback type id and its display name, with plain getters and setters and
 * no other logic.
 */
package cn.com.daldebex.felicity.setting.entity;

import java.io.Serializable;

public class FreeBackTypeVo implements Serializable {
	private int feedBackTypeId;
	private String feedBackTypeName;

	public int getFeedBackTypeId() {
		return feedBackTypeId;
	}

	public void setFeedBackTypeId(int feedBackTypeId) {
		this.feedBackTypeId = feedBackTypeId;
	}

	public String getFeedBackTypeName() {
		return feedBackTypeName;
	}

	public void setFeedBackTypeName(String feedBackTypeName) {
		this.feedBackTypeName = feedBackTypeName;
	}

}
