/*
 * Holds a response's AppSet payload next to what BaseResult carries; it is read and written
 * through getDate and setDate.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;

import java.io.Serializable;

public class AppSetsResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private AppSet data;

	public AppSet getDate() {
		return data;
	}

	public void setDate(AppSet data) {
		this.data = data;
	}
}
