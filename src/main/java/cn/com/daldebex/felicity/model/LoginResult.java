/*
 * BaseResult subclass whose data field holds a single User record.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;

public class LoginResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private User data;

	public User getData() {
		return data;
	}
}
