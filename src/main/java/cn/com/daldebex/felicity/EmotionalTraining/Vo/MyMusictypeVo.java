/*
 * Serializable holder for one scene music type, with its numeric id, display name and picture
 * path, each exposed through a getter and setter.
 */
package cn.com.daldebex.felicity.EmotionalTraining.Vo;

import java.io.Serializable;

public class MyMusictypeVo implements Serializable{

	private int senceMusicTypeId;
	private String senceMusicTypeName;
	private String picPath;
	public int getSenceMusicTypeId() {
		return senceMusicTypeId;
	}
	public void setSenceMusicTypeId(int senceMusicTypeId) {
		this.senceMusicTypeId = senceMusicTypeId;
	}
	public String getSenceMusicTypeName() {
		return senceMusicTypeName;
	}
	public void setSenceMusicTypeName(String senceMusicTypeName) {
		this.senceMusicTypeName = senceMusicTypeName;
	}
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	
	
}
