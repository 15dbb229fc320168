/*
 * BaseResult subclass carrying a list of Ad entries, each a picture path and URL plus two integer
 * ids.
 */
package cn.com.daldebex.felicity.model;

import cn.com.daldebex.felicity.model.base.BaseResult;
import java.io.Serializable;
import java.util.List;

public class AdImage extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Ad> list;

	public List<Ad> getList() {
		return list;
	}

	/**
	 * A static nested class, so each entry serializes on its own without an enclosing AdImage
	 * instance.
	 */
	public static class Ad implements Serializable {
		private static final long serialVersionUID = 1L;
		private String picPath;
		private String picURL;
		private int modularID;
		private int objectID;

		public String getPicPath() {
			return picPath;
		}

		public String getPicURL() {
			return picURL;
		}

		public int getModularID() {
			return modularID;
		}

		public int getObjectID() {
			return objectID;
		}
	}
}
