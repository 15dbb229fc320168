/*
 * Serializable forum module with an id and a name, and getters and setters for both.
 */
package cn.com.daldebex.felicity.confide.entity;

import java.io.Serializable;

public class BbsModuleVo implements Serializable {
	private String moduleId;
	private String moduleName;

	public String getModuleId() {
		return moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * Returns the name, so widgets that render items by toString, such as ArrayAdapter, show the
	 * module name.
	 */
	public String toString() {
		return moduleName;
	}
}
