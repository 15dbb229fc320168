/*
 * Read-only record with an id, URL, title, content, creator, time and click count. Time and click
 * are kept as strings, so any parsing is left to the caller.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class Act implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String url;
	private String title;
	private String content;
	private String creater;
	private String time;
	private String click;

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreater() {
		return creater;
	}

	public String getTime() {
		return time;
	}

	public String getClick() {
		return click;
	}
}
