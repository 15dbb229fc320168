/*
 * Serializable holder for a result string, a type count and a list of ActType entries; typeCount
 * is set on its own, so nothing keeps it equal to the list size.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;
import java.util.List;

public class ActTypeResult implements Serializable {
	private static final long serialVersionUID = 1L;  
	private String result;
	private int typeCount;
	private List<ActType> list;
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public int getTypeCount() {
		return typeCount;
	}
	public void setTypeCount(int typeCount) {
		this.typeCount = typeCount;
	}
	public List<ActType> getList() {
		return list;
	}
	public void setList(List<ActType> list) {
		this.list = list;
	}	
}
