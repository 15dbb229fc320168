/* Stand-in for the old WeChat SDK (not served by any registry): a shared image, given as a bitmap or a URL. */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imageUrl;
	public Bitmap bitmap;

	public WXImageObject() {
	}

	public WXImageObject(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
