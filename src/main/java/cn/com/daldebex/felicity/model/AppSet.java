/*
 * Has no fields besides its fixed serialVersionUID, so a serialized instance carries no data.
 */
package cn.com.daldebex.felicity.model;

import java.io.Serializable;

public class AppSet implements Serializable {
	private static final long serialVersionUID = 1L;
}
