/*
 * Response holding a result string, a message and a list of MusicType entries in the field
 * senceMusicType. All are read-only, with no setters.
 */
package cn.com.daldebex.felicity.EmotionalTraining.Vo;

import java.io.Serializable;
import java.util.List;

public class MusicTypeResult implements Serializable {
	private String result;
	private String msg;
	private List<MusicType> senceMusicType;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public List<MusicType> getSenceMusicType() {
		return senceMusicType;
	}
}
