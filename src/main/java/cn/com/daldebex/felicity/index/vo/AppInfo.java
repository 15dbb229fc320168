/*
 * Read-only holder for an app version record: a result and message, a version code and name, a
 * URL, a description and a force-update flag. There are no setters, so values arrive through
 * deserialization or reflection.
 */
package cn.com.daldebex.felicity.index.vo;

import java.io.Serializable;

public class AppInfo implements Serializable {
	private String result, msg, versionName, url, des;
	private int versionCode;
	private boolean forceUpdate;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getUrl() {
		return url;
	}

	public String getDes() {
		return des;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}
}
