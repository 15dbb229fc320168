/*
 * Serializable reply with a result code, a message and a list of PostingBackVo feedback entries.
 */
package cn.com.daldebex.felicity.confide.entity;

import java.io.Serializable;
import java.util.List;

public class PBResult implements Serializable {
	private String result;
	private String msg;
	/**
	 * Exposed directly by the getter below.
	 */
	private List<PostingBackVo> bbsTipFeedBack;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public List<PostingBackVo> getBbsTipFeedBack() {
		return bbsTipFeedBack;
	}
}
