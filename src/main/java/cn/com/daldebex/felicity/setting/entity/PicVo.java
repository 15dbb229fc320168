/*
 * Pairs a usualUserPicId with a picPath string; read-only and serializable.
 */
package cn.com.daldebex.felicity.setting.entity;

import java.io.Serializable;

public class PicVo implements Serializable {
	private int usualUserPicId;
	private String picPath;

	public int getUsualUserPicId() {
		return usualUserPicId;
	}

	public String getPicPath() {
		return picPath;
	}
}
