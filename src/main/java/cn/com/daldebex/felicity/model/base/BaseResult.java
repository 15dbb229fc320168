/*
 * Common status fields for server replies: an int result, msg, sum and cid. They are read-only and
 * serializable, and other result models inherit them.
 */
package cn.com.daldebex.felicity.model.base;

import java.io.Serializable;

public class BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int result;
	private String msg;
	private String sum;
	private int cid;

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getSum() {
		return sum;
	}

	public int getCid() {
		return cid;
	}
}
