/*
 * Serializable holder for an article summary: title, time and hug count as strings, reply count
 * and tip id as ints, with plain getters and setters.
 */
package cn.com.daldebex.felicity.setting.entity;

import java.io.Serializable;

public class Article implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String time;
	private String hugTimes;
	private int reply;
	private int tipId;
	public int getTipId() {
		return tipId;
	}

	public void setTipId(int tipId) {
		this.tipId = tipId;
	}

	public int getReply() {
		return reply;
	}

	public void setReply(int reply) {
		this.reply = reply;
	}

	public String getHugTimes() {
		return hugTimes;
	}

	public void setHugTimes(String hugTimes) {
		this.hugTimes = hugTimes;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
