/* Stand-in for the old WeChat SDK (not served by any registry): a shared text. */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
