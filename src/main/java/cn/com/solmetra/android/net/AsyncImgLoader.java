/*
 * Loads images into ImageViews through three layers: a soft-reference memory cache, a disk cache
 * under the app cache directory, and a network download on a shared pool of three threads.
 * loadBitmap tags the view with its URL and serves a memory hit at once. Otherwise it fetches on
 * the pool, then posts back to the view to cache the bitmap. The bitmap is shown only if the view
 * still carries the same URL.
 */
package cn.com.solmetra.android.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImgLoader {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private final File cacheDir;

	public AsyncImgLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "img");
		cacheDir.mkdirs();
	}

	public String getImageCachePath(String url) {
		return new File(cacheDir, Integer.toHexString(url.hashCode())).getAbsolutePath();
	}

	public void clearCache() {
		imageCache.clear();
	}

	public void loadBitmap(final String url, final ImageView imageView) {
		if (url == null || imageView == null)
			return;
		imageView.setTag(url);
		SoftReference<Bitmap> ref = imageCache.get(url);
		if (ref != null && ref.get() != null) {
			imageView.setImageBitmap(ref.get());
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null)
					return;
				imageView.post(new Runnable() {
					@Override
					public void run() {
						imageCache.put(url, new SoftReference<Bitmap>(bitmap));
						// The tag check keeps a slow load from overwriting a view that has since
						// been reused for another URL.
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap fetch(String url) {
		File file = new File(getImageCachePath(url));
		File tmp = null;
		try {
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try {
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
						return null;
					InputStream in = conn.getInputStream();
					try {
						// Downloading into a temp file and then renaming keeps a partial download
						// from ever sitting under the final name. If the rename fails, the temp
						// file is deleted and decodeFile then finds no file and returns null.
						tmp = File.createTempFile("img", null, cacheDir);
						FileOutputStream out = new FileOutputStream(tmp);
						try {
							byte[] buf = new byte[4096];
							int n;
							while ((n = in.read(buf)) != -1)
								out.write(buf, 0, n);
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
				} finally {
					conn.disconnect();
				}
				if (!tmp.renameTo(file))
					tmp.delete();
			}
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			if (tmp != null)
				tmp.delete();
			return null;
		}
	}
}
