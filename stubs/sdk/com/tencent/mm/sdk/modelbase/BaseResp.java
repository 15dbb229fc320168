/* Stand-in for the old WeChat SDK (not served by any registry): base of answers. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public static final int ERR_COMM = -1;
	public int errCode;
	public String errStr;
	private final int type;

	public BaseResp(int type, int errCode, String errStr) {
		this.type = type;
		this.errCode = errCode;
		this.errStr = errStr;
	}

	public int getType() {
		return type;
	}
}
