/*
 * BaseResult subclass with the text outcome of an evaluation: a result description, a suggestion,
 * extra text and a share URL, all read-only.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;

public class EvaluateScore extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String resultDes;
	private String suggest;
	private String extra;
	private String shareUrl;

	public String getResultDes() {
		return resultDes;
	}

	public String getSuggest() {
		return suggest;
	}

	public String getExtra() {
		return extra;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
