/*
 * Builds the app's storage paths under the external storage root and holds shared constants.
 */
package cn.com.daldebex.felicity.config;

import android.os.Environment;

import java.io.File;

public class AppConstants {
	private static final String appDir = Environment.getExternalStorageDirectory().getPath() + "/felicity/";
	public static final String imageDir = appDir + "image/";
	public static final String soundDir = appDir + "sound/";
	public static final String soundMsgDir = appDir + "soundMsg/";
	/**
	 * Unlike the other directory paths, it has no trailing slash, so callers appending a file name
	 * must add the separator themselves.
	 */
	public static final String headImageDir = appDir + "headImage";
	public static final String visitorXmlKey = "isFirstVisit";
	public static final String AGREEMENT_URL = "http://www.server.example/agreement.html";
	/**
	 * Prepared JSON reply with result 2 and a failure message.
	 */
	public static final String requestFailedJson = "{\"result\":2,\"msg\":\"请求服务失败\"}";

	static {
		// Runs once when the class is first used, and creates only the base folder; subfolders are
		// created by their users.
		new File(appDir).mkdirs();
	}
}
