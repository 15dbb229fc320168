/*
 * Loads bitmaps from app assets or from a PNG file under external storage, and saves a bitmap as a
 * PNG there. Asset reads return null on any IO failure. The storage read and write build the path
 * by plain concatenation: root + dir + name + ".png". So dir needs separators at both ends, e.g.
 * "/img/" and "a" give <root>/img/a.png.
 */
package com.wellevio.android.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUitl {
	public static Bitmap getBitmapFromAsset(Context context, String strName) {
		AssetManager assetManager = context.getAssets();// 得到AssetManager
		InputStream istr = null;
		Bitmap bitmap = null;
		try {
			// A missing asset makes open throw IOException, which is swallowed, so null is
			// returned; an undecodable stream also yields null.
			istr = assetManager.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
		} catch (IOException e) {

		} finally {
			if (istr != null) {
				try {
					istr.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	public static Bitmap getBitmapFromAssetImag(Context context, String strName) {
		// "x.png" is read from the asset path "pic/x.png".
		return getBitmapFromAsset(context, "pic/" + strName);
	}

	public static Bitmap getBitmapFromSd(String dir, String theAttrName) {
		Bitmap bitmap = null;
		String fileName = Environment.getExternalStorageDirectory() + dir
				+ theAttrName + ".png";
		File file = new File(fileName);
		// A missing file returns null without opening anything.
		if (file.exists()) {
			try {
				FileInputStream fm = new FileInputStream(file);
				try {
					bitmap = BitmapFactory.decodeStream(fm);
				} finally {
					fm.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	public static void saveBitmapToFile(Bitmap bitmap, String dir,
			String theAttrName) throws IOException {
		File fileDir = Environment.getExternalStorageDirectory();

		String sdPath = fileDir + dir;
		File file = new File(sdPath);
		// The mkdirs result is not checked.
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(sdPath + theAttrName + ".png");
		// An existing file is kept here and then truncated by the output stream.
		file.createNewFile();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Rethrown after logging so the caller sees that the file could not be opened.
			throw e;
		}
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try {
			// Flush and close failures are only logged, never thrown.
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
