/*
 * Serializable holder for a list of SecretVo items; the setter keeps the given list reference and
 * the getter returns it, possibly null.
 */
package cn.com.daldebex.felicity.confide.entity;

import java.io.Serializable;
import java.util.List;

public class ConfideVo implements Serializable{
	private static final long serialVersionUID = -1648313930322751630L;
	private List<SecretVo> secret;

	public List<SecretVo> getSecret() {
		return secret;
	}

	public void setSecret(List<SecretVo> secret) {
		this.secret = secret;
	}

}
