/*
 * Serializable pair of an id and a cause text.
 */
package cn.com.daldebex.felicity.enjoy.entity;

import java.io.Serializable;

public class CasueVo implements Serializable {
	private int id;
	private String cause;

	public int getId() {
		return id;
	}

	public String getCause() {
		return cause;
	}
}
