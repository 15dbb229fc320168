/*
 * Reply wrapper holding result and msg strings plus an Article list; unlike BaseResult, result
 * here is a String.
 */
package cn.com.daldebex.felicity.setting.entity;

import java.io.Serializable;
import java.util.List;

public class ArtResult implements Serializable {
	private String result;
	private String msg;
	private List<Article> list;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public List<Article> getList() {
		return list;
	}
}
