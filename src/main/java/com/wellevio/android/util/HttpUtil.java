/*
 * Builds HTTP POST requests over HttpURLConnection: form-encoded bodies from a map, or multipart
 * bodies of fields and files. Both request methods write the whole body and return the connection
 * unread, so the caller reads the response, for example through inputStreamString, and
 * disconnects. Both use 30-second connect and read timeouts.
 */
package com.wellevio.android.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
	private static final int TIMEOUT = 30000;

	/**
	 * Joins entries as key=value with '&', URL-encoding both sides in UTF-8. A null value becomes
	 * empty and a null map gives "". {a=1, b=x y} gives a=1&b=x+y, in map iteration order.
	 */
	public static String MapToParam(Map<String, Object> map) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (map != null) {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}

	/**
	 * params is required. charset falls back to UTF-8 when null or empty and serves both the
	 * header and the encoding of params. A blank cookie sends no Cookie header. If the write
	 * fails, the connection is disconnected and the exception rethrown.
	 */
	public static HttpURLConnection getHttpURLConnection(String params, String url, String cookie, String charset) throws Exception {
		if (charset == null || charset.length() == 0)
			charset = "UTF-8";
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
		if (cookie != null && cookie.length() > 0)
			conn.setRequestProperty("Cookie", cookie);
		try {
			OutputStream out = conn.getOutputStream();
			try {
				out.write(params.getBytes(charset));
			} finally {
				out.close();
			}
		} catch (Exception ex) {
			conn.disconnect();
			throw ex;
		}
		return conn;
	}

	/**
	 * Reads to the end in 4096-byte chunks and decodes as UTF-8 whatever charset the response
	 * declares; the stream is closed after a full read.
	 */
	public static String inputStreamString(InputStream is) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1)
			bos.write(buf, 0, n);
		is.close();
		return bos.toString("UTF-8");
	}

	public static HttpURLConnection postFiles(String url, Map<String, Object> params, Map<String, File> files) throws Exception {
		// The millisecond timestamp makes it unlikely that the boundary text appears inside the
		// body.
		String boundary = "----SinBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// Each field becomes one part: boundary line, disposition header, blank line,
				// value, then CRLF.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ e.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> e : files.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
						+ e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				FileInputStream in = new FileInputStream(e.getValue());
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1)
						out.write(buf, 0, n);
				} catch (Exception ex) {
					conn.disconnect();
					throw ex;
				} finally {
					in.close();
				}
				// CRLF ends the file bytes before the next boundary line.
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		// The trailing "--" after the boundary ends the multipart body.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return conn;
	}
}
