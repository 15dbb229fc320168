/*
 * The token is the MD5 of appId, appKey and the current Unix time in seconds, joined as text, so
 * it changes every second.
 */
package com.wellevio.android.util;

public class TokenUtil {
	public static String generateToken(String appId, String appKey) {
		return MD5.getMD5(appId + appKey + System.currentTimeMillis() / 1000);
	}
}
