/*
 * Serializable VIP series option of a goods item: its id and name, the parent goodsId, an order
 * description, and price values held as strings.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class VIPSeries implements Serializable {

	private static final long serialVersionUID = 1L;

	private int branchId;//会员系列id
	private String branchName;//会员系列名称
	/**
	 * Prices are strings, so parse them before any arithmetic; an unparsable or null value fails
	 * at parse time, not here.
	 */
	private String factPrice4V;//实际售价
	private int goodsId;//商品id
	private String buff4V;//浮动金额(非实际浮动)
	private String preOrderDescription;//订单描述

    private String price4V;//商品原价


    public int getBranchId() {
		return branchId;
	}

	public void setBranchId(int branchId) {
		this.branchId = branchId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getFactPrice4V() {
		return factPrice4V;
	}

	public void setFactPrice4V(String factPrice4V) {
		this.factPrice4V = factPrice4V;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	
	public String getBuff4V() {
		return buff4V;
	}

	public void setBuff4V(String buff4v) {
		// The parameter is spelled buff4v, so the field buff4V can be assigned without this.
		buff4V = buff4v;
	}

	public String getPreOrderDescription() {
		return preOrderDescription;
	}

	public void setPreOrderDescription(String preOrderDescription) {
		this.preOrderDescription = preOrderDescription;
	}
}
