/*
 * BaseResult subclass carrying a user picture path at top level and a User record in its data
 * field. The two are stored separately, and nothing here keeps them in sync.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;

public class UpdateAvaResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userPicPath;
	private User data;

	public String getUserPicPath() {
		return userPicPath;
	}

	public User getData() {
		return data;
	}
}
