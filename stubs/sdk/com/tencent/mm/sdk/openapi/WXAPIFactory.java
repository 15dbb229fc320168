/* Stand-in for the old WeChat SDK (not served by any registry): WeChat reads as not installed, nothing is shared or paid. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * appId and checkSignature are ignored. handleIntent never reads the intent and always answers the
 * handler with a pay-type ERR_COMM response, even for a share, unlike the WeChat SDK, which parses
 * WeChat's reply.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NoWeChat();
	}

	static class NoWeChat implements IWXAPI {
		public boolean registerApp(String appId) {
			return false;
		}

		public boolean isWXAppInstalled() {
			return false;
		}

		public boolean isWXAppSupportAPI() {
			return false;
		}

		public int getWXAppSupportAPI() {
			return 0;
		}

		public boolean sendReq(BaseReq req) {
			Log.w("WXAPI", "WeChat not installed, request dropped: " + req.transaction);
			return false;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			handler.onResp(new BaseResp(PayReq.TYPE, BaseResp.ERR_COMM, "WeChat not installed"));
			return true;
		}
	}
}
