/*
 * Shares a web page link through the WX SDK. The constructor registers an IWXAPI for the context.
 * Callers can check install and API support and pick timeline or chat with setTimeLine. They then
 * call shareAcrticle, which builds the page message, adds an optional PNG thumbnail and sends it.
 */
package cn.com.solmetra.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class ShareUtil {
	private IWXAPI wxApi;
	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
	private boolean isTimeLine;

	public ShareUtil(Context context) {
		wxApi = WXAPIFactory
				.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", false);
	}

	public boolean isInstalledWX() {
		return wxApi.isWXAppInstalled();
	}
	
	public void setTimeLine(boolean isTimeLine){
		this.isTimeLine = isTimeLine;
	}

	public boolean isSupportAPI() {
		return wxApi.isWXAppSupportAPI();
	}

	/**
	 * Timeline sharing needs the installed app's reported API level to reach
	 * TIMELINE_SUPPORTED_VERSION.
	 */
	public boolean isSupportFriend() {
		int wxSdkVersion = wxApi.getWXAppSupportAPI();
		if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
			return true;
		} else {
			return false;
		}
	}

	private String buildTransaction(final String type) {
		// Appends the current millis to the type, such as "webpage" plus the time, so each request
		// gets its own id.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public void shareAcrticle(String url,
			String title, String description, Bitmap pic) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		if (pic!=null) {
			// The bitmap is recycled here, so the caller must not draw it again.
			msg.thumbData = bmpToBtyeArray(pic, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	public byte[] bmpToBtyeArray(Bitmap pic, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		pic.compress(Bitmap.CompressFormat.PNG, 100 /* ignored for PNG */, output);
		// Recycling comes after compress, which still needs the pixels.
		if (needRecycle) {
			pic.recycle();// 回收位图对象分配的内存
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
