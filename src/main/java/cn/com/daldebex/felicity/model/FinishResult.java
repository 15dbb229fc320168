/*
 * BaseResult subclass with an appraise flag and three integers, fid, cuid and status, which can be
 * read but not set here.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;

public class FinishResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean appraise;
	private int fid;
	private int cuid;
	private int status;

	public boolean isAppraise() {
		return appraise;
	}

	public int getFid() {
		return fid;
	}

	public int getCuid() {
		return cuid;
	}

	public int getStatus() {
		return status;
	}
}
