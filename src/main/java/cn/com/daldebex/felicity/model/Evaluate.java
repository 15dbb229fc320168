/*
 * BaseResult subclass listing evaluation types, each with a numeric code and a name.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;
import java.util.List;

public class Evaluate extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public sort-type values 1 and 2 for callers. This class only declares them.
	 */
	public static final int Sort_Type_Profetion = 1;
	public static final int Sort_Type_Interest = 2;
	private List<EvaluateType> list;

	public List<EvaluateType> getList() {
		return list;
	}

	/**
	 * A static nested class, so entries serialize independently of an Evaluate instance.
	 */
	public static class EvaluateType implements Serializable {
		private static final long serialVersionUID = 1L;
		private int typeCode;
		private String typeName;

		public int getTypeCode() {
			return typeCode;
		}

		public String getTypeName() {
			return typeName;
		}
	}
}
