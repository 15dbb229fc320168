/*
 * Carries only a read-only result string and a message, with no payload.
 */
package cn.com.daldebex.felicity.EmotionalTraining.Vo;

import java.io.Serializable;

public class MusicInfo implements Serializable {
	private String result;
	private String msg;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
