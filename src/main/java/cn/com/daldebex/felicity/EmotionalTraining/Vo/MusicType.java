/*
 * Serializable bean with a picture path and a senceMusicTypeId and senceMusicTypeName pair, each
 * read and written through a plain getter and setter with no checks.
 */
package cn.com.daldebex.felicity.EmotionalTraining.Vo;

import java.io.Serializable;

public class MusicType implements Serializable{
	/**
	 * A fixed value keeps serialized instances compatible while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String picPath;
	private int senceMusicTypeId;
	private String senceMusicTypeName;
	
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
