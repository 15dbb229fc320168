/*
 * Serializable payload for one goods item: its enterprise name, its goods id and the list of
 * VIPSeries options, each of which also carries a goodsId of its own.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;
import java.util.List;

public class GoodsInfoList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String enterpriseName;
	private List<VIPSeries> goodsBranchBeanList;
	private int goodsId;

	public List<VIPSeries> getGoodsBranchBeanList() {
		// Returns the stored list itself, so changes made to it show in this object; it is null
		// until set.
		return goodsBranchBeanList;
	}

	public void setGoodsBranchBeanList(List<VIPSeries> goodsBranchBeanList) {
		this.goodsBranchBeanList = goodsBranchBeanList;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

}
