/*
 * Plain serializable bean: each private field has a matching getter and setter, with no validation
 * or derived values, so an object is filled field by field and passed whole between components
 * through Java serialization.
 */
package cn.com.daldebex.felicity.EmotionalTraining.Vo;

import java.io.Serializable;

/*描述情境训练中音乐的vo*/
public class Music implements Serializable {  //在传递对象时使用

	/**
	 * Fixed at 1, so serialized instances stay readable while field changes stay compatible under
	 * Java serialization rules; changing the value makes data serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Int fields start at 0 and String fields at null until their setters run, so a fresh instance
	 * looks the same as one whose id was set to 0.
	 */
	private int id;
	private String title;
	private String filePath;
	private String picPath;
	private String musicDes;
	/**
	 * Kept as a String, so no date parsing or format check happens here; the setter's text comes
	 * back unchanged.
	 */
	private String createTime;
	private float avg;
	private String professorName;
	private String professor;
	private int playTimes;
	private int setFavorTimes;
	private int type;
	private String shareURL;
	private int senceMusicId;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getProfessor() {
		return professor;
	}

	public void setProfessor(String professor) {
		this.professor = professor;
	}

	public String getMusicDes() {
		return musicDes;
	}

	public void setMusicDes(String musicDes) {
		this.musicDes = musicDes;
	}

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getSenceMusicId() {
		return senceMusicId;
	}

	public void setSenceMusicId(int senceMusicId) {
		this.senceMusicId = senceMusicId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSetFavorTimes() {
		return setFavorTimes;
	}

	/**
	 * The accessor names come from the field name setFavorTimes, hence the doubled set prefix;
	 * renaming the field means renaming both methods.
	 */
	public void setSetFavorTimes(int setFavorTimes) {
		this.setFavorTimes = setFavorTimes;
	}

	public String getProfessorName() {
		return professorName;
	}

	public void setProfessorName(String professorName) {
		this.professorName = professorName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPlayTimes() {
		return playTimes;
	}

	public void setPlayTimes(int playTimes) {
		this.playTimes = playTimes;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public float getAvg() {
		return avg;
	}

	public void setAvg(float avg) {
		this.avg = avg;
	}

	
	
}
