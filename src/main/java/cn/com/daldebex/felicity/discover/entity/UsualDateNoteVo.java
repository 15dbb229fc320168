/*
 * Serializable pair of a note id and its content, with plain accessors that store any value given,
 * null content included.
 */
package cn.com.daldebex.felicity.discover.entity;

import java.io.Serializable;

public class UsualDateNoteVo implements Serializable {

	/**
	 * 日志id
	 */
	private int usualDateNoteId;

	/**
	 * 日志内容
	 */
	private String content;

	public int getUsualDateNoteId() {
		return usualDateNoteId;
	}

	public void setUsualDateNoteId(int usualDateNoteId) {
		this.usualDateNoteId = usualDateNoteId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
