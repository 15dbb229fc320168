/*
 * Read-only picture path, title and link. There are no setters, so values come from
 * deserialization or reflection.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class AppConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	private String picPath;
	private String title;
	private String link;

	public String getPicPath() {
		return picPath;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
}
