/*
 * Read-only user summary: result and message, an init status, counts named for today's and
 * yesterday's photos, two further counts, a nickname, a picture path and a phone number. Getter
 * names follow the fields as spelled, so getToayTakePhoto, getsNum and gettNum must keep those
 * names for the code that calls them.
 */
package cn.com.daldebex.felicity.main.jsonBeam;

import java.io.Serializable;

public class User implements Serializable {
	private String result;
	private String msg;
	private int finishInitStatus;
	private int toayTakePhoto;
	private int yesterdayTakePhoto;
	private int sNum;
	private int tNum;
	private String nickName;
	private String userPicPath;
	private String tel;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public int getFinishInitStatus() {
		return finishInitStatus;
	}

	public int getToayTakePhoto() {
		return toayTakePhoto;
	}

	public int getYesterdayTakePhoto() {
		return yesterdayTakePhoto;
	}

	public int getsNum() {
		return sNum;
	}

	public int gettNum() {
		return tNum;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserPicPath() {
		return userPicPath;
	}

	public String getTel() {
		return tel;
	}
}
