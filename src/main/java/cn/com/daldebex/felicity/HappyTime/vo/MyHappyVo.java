/*
 * Read-only entry holding its text content, a creation time kept as a string, and the author's
 * nickname.
 */
package cn.com.daldebex.felicity.HappyTime.vo;

import java.io.Serializable;

public class MyHappyVo implements Serializable {
	private String content;
	private String createTime;
	private String userNickName;

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUserNickName() {
		return userNickName;
	}
}
