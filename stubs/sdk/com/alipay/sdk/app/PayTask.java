/* Stand-in for the Alipay SDK (not served by any registry): no Alipay client or payment service here, so every payment answers unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}
}
