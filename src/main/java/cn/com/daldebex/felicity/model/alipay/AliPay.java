/*
 * Serializable holder of a content string and its out_trade_no, exposed through getters only.
 */
package cn.com.daldebex.felicity.model.alipay;

import java.io.Serializable;

public class AliPay implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private String out_trade_no;

	public String getContent() {
		return content;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}
}
