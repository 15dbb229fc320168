/*
 * Holds a response's GoodsInfoList payload, read and written via getData and setData, next to the
 * fields BaseResult supplies.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;

import java.io.Serializable;

public class GoodsInfos extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private GoodsInfoList data;

	public GoodsInfoList getData() {
		return data;
	}

	public void setData(GoodsInfoList data) {
		this.data = data;
	}
}
