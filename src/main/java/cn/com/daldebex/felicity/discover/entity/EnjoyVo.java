/*
 * Serializable wrapper around a list of FellingVo entries; the list is stored and returned as
 * given and may be null.
 */
package cn.com.daldebex.felicity.discover.entity;

import java.io.Serializable;
import java.util.List;

public class EnjoyVo implements Serializable {

	/**
	 * 娱历列表
	 */
	private List<FellingVo> felling;

	public List<FellingVo> getFelling() {
		return felling;
	}

	public void setFelling(List<FellingVo> felling) {
		this.felling = felling;
	}

}
