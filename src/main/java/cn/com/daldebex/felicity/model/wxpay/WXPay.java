/*
 * Read-only, serializable set of order-signing strings: appid, partnerid, prepayid, noncestr,
 * timestamp, sign, packaged and out_trade_no. Every field is a String, timestamp included, so any
 * numeric use needs parsing by the caller.
 */
package cn.com.daldebex.felicity.model.wxpay;

import java.io.Serializable;

public class WXPay implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String sign;
	/**
	 * With a default Gson, such as the one JsonUtils builds, this field maps from the JSON key
	 * packaged.
	 */
	private String packaged;
	private String out_trade_no;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	public String getPackaged() {
		return packaged;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}
}
