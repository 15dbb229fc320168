/*
 * BaseResult subclass wrapping a list of Sound items. It also has a setter, so the list can be
 * replaced after construction.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;
import java.util.List;

public class SoundResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Sound> list;

	public List<Sound> getList() {
		return list;
	}

	public void setList(List<Sound> list) {
		this.list = list;
	}
}
