/*
 * Serializable holder for a single picture path, with only a getter.
 */
package cn.com.daldebex.felicity.yhwl.adapter;

import java.io.Serializable;

public class picvo implements Serializable {
	private String picPath;

	public String getPicPath() {
		return picPath;
	}
}
