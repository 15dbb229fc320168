/*
 * BaseResult subclass with two OrderItem lists, a general one and a chatting one, each with its
 * own count. The counts are separate fields and nothing here ties them to the list sizes.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;
import java.util.List;

public class OrderResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<OrderItem> list;
	private List<OrderItem> chatingList;
	private int listCount;
	private int chatingListCount;

	public List<OrderItem> getList() {
		return list;
	}

	public List<OrderItem> getChatingList() {
		return chatingList;
	}

	public int getListCount() {
		return listCount;
	}

	public int getChatingListCount() {
		return chatingListCount;
	}
}
