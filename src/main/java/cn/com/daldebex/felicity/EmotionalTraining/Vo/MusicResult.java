/*
 * Response holding a result string, a message and a list of Music entries, all read-only. An
 * absent list stays null.
 */
package cn.com.daldebex.felicity.EmotionalTraining.Vo;

import java.io.Serializable;
import java.util.List;

public class MusicResult implements Serializable {
	private String result;
	private String msg;
	private List<Music> list;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public List<Music> getList() {
		return list;
	}
}
