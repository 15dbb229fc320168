/*
 * BaseResult subclass reporting whether an update exists, along with its version name and URL. All
 * three fields are read-only here.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;

public class AppInfo extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean update;
	private String versionName;
	private String url;

	public boolean isUpdate() {
		return update;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getUrl() {
		return url;
	}
}
