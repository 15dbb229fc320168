/*
 * BaseResult subclass carrying one content string, which this class reads but never sets.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;

public class ActInfo extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;

	public String getContent() {
		return content;
	}
}
