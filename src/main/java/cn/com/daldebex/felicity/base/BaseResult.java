/*
 * Serializable reply envelope with a result code, a message and a count, exposed through getters
 * only.
 */
package cn.com.daldebex.felicity.base;

import java.io.Serializable;

public class BaseResult implements Serializable {
	private String result;
	private String msg;
	private int sum;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public int getSum() {
		return sum;
	}
}
