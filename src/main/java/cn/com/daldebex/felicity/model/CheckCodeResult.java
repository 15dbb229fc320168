/*
 * Holds a response's CheckCode payload, read and written through getData and setData, alongside
 * whatever BaseResult carries.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;

import java.io.Serializable;

public class CheckCodeResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private CheckCode data;

	public CheckCode getData() {
		return data;
	}

	public void setData(CheckCode data) {
		this.data = data;
	}
}
