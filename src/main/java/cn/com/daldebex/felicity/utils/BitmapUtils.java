/*
 * Converts between Base64 text and images: decoding builds a Bitmap, and encoding reads a file's
 * raw bytes.
 */
package cn.com.daldebex.felicity.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class BitmapUtils {
	public static Bitmap decodeBase64ToBitmap(String base64) {
		if (base64 == null)
			return null;
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		// Returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static String encodeFileToBase64(String path) {
		byte[] data = null;
		try {
			InputStream in = new FileInputStream(path);
			// The buffer size comes from available() and is filled by a single read. On
			// IOException the method returns null.
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
