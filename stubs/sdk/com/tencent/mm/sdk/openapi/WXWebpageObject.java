/* Stand-in for the old WeChat SDK (not served by any registry): a shared web page. */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
