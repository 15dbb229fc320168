/*
 * Reply wrapper holding result and msg strings plus a Condition list; unlike BaseResult, result
 * here is a String.
 */
package cn.com.daldebex.felicity.setting.entity;

import java.io.Serializable;
import java.util.List;

public class CdtResult implements Serializable {
	private String result;
	private String msg;
	private List<Condition> list;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public List<Condition> getList() {
		return list;
	}
}
