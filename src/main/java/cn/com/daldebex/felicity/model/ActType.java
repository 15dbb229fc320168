/*
 * Read-only pair of a numeric type id and its display name.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class ActType implements Serializable {
	private static final long serialVersionUID = 1L;
	private int typeId;
	private String typeName;

	public int getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}
}
