/*
 * Serializable content part with a type code, content text, font size and colour, and an isB flag.
 */
package cn.com.daldebex.felicity.enjoy.entity;

import java.io.Serializable;

public class PartVo implements Serializable {
	private int type;
	private String content;
	private int fontSize;
	private String fontColor;
	/**
	 * Stored as an int, not a boolean.
	 */
	private int isB;

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public int getFontSize() {
		return fontSize;
	}

	public String getFontColor() {
		return fontColor;
	}

	public int getIsB() {
		return isB;
	}
}
