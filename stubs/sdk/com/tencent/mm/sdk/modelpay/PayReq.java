/* Stand-in for the old WeChat SDK (not served by any registry): a pay request; never paid here. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public static final int TYPE = 5;
	public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;
}
