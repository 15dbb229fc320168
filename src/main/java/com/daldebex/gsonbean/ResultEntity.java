/*
 * Serializable read-only holder for a response's result and msg strings.
 */
package com.daldebex.gsonbean;

import java.io.Serializable;

public class ResultEntity implements Serializable {
	private String result;
	private String msg;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
