/*
 * BaseResult subclass wrapping a list of Act records. getList returns the held list itself, which
 * may be null.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;
import java.util.List;

public class ActResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Act> list;

	public List<Act> getList() {
		return list;
	}
}
