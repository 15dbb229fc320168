/*
 * Holds a single read-only description string, which is null until populated.
 */
package cn.com.daldebex.felicity.ProfessionalTest.Vo;

import java.io.Serializable;

public class MyResultVo implements Serializable {
	private String des;

	public String getDes() {
		return des;
	}
}
