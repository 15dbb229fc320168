/* Stand-in for the Easemob chat SDK (not served by any registry): a small in-memory chat. */
package com.easemob.util;

import android.content.Context;

import com.easemob.chat.EMChat;

import java.io.File;

public class l {
	private static final l instance = new l();

	public static l a() {
		return instance;
	}

	static File dir(String name) {
		Context c = EMChat.getInstance().getAppContext();
		File d = new File(c != null ? c.getExternalFilesDir(null) : new File(System.getProperty("java.io.tmpdir")), name);
		d.mkdirs();
		return d;
	}

	public File b() {
		return dir("image");
	}
}
