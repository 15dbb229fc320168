/*
 * Hashes the UTF-8 bytes of text with MD5 into 32 lowercase hex digits; any failure gives an empty
 * string.
 */
package com.wellevio.android.util;

import java.security.MessageDigest;

public class MD5 {
	public static String getMD5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
