/* Stand-in for the old WeChat SDK (not served by any registry): base of requests. */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
	public String transaction;
}
