/*
 * Loads images for list positions on background threads and hands each result to a listener on the
 * thread that created the loader. The public loadImage starts one thread per request, which may
 * wait while loading is paused. The private loadImage checks an in-memory cache of soft references
 * and otherwise calls loadImageFromUrl, which reads from a file on external storage, downloading
 * it first when needed, or reads straight from the network. The lock, restore, unlock and
 * setLoadLimit methods share the flags and the position range with those threads, deciding whether
 * a request waits, loads or is skipped.
 */
package com.wellevio.android.util;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class SyncImageLoader {
	protected static final String TAG = null;
	/**
	 * Monitor that paused loader threads wait on and that unlock notifies.
	 */
	private Object lock = new Object();
	private boolean mAllowLoad = true;
	private boolean firstLoad = true;
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;

	/**
	 * Built with the creating thread's Looper, so the loader must be constructed on a looper
	 * thread, and every posted callback runs there.
	 */
	final Handler handler = new Handler();

	// 图片缓存
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * 先查缓存，否则下载图片，结果在主线程回调
	 * 
	 * @param url
	 * @param position
	 * @param imageView
	 * @param mListener
	 */
	private void loadImage(final String url, final Integer position,
			final ImageView imageView, final OnImageLoadListener mListener) {

		SoftReference<Drawable> softDrawable;
		// Guarded because many loader threads read and write this map at once.
		synchronized (imageCache) {
			softDrawable = imageCache.get(url);
		}
		if (softDrawable != null) {
			final Drawable d = softDrawable.get();
			// A cleared reference falls through to a fresh load below.
			if (d != null) {

				handler.post(new Runnable() {
					public void run() {
						// Checked again at delivery time on the handler thread, so results
						// arriving after lock() are dropped.
						if (mAllowLoad) {
							mListener.onImageLoad(position, imageView, d);
						}
					}
				});

				return;
			}
		}

		try {
			// Blocking disk or network I/O on the loader thread.
			final Drawable d = loadImageFromUrl(url);
			// A null drawable is not cached, but the listener still receives it.
			if (d != null) {
				synchronized (imageCache) {
					imageCache.put(url, new SoftReference<Drawable>(d));
				}
			}

			handler.post(new Runnable() {
				public void run() {
					if (mAllowLoad) {

						mListener.onImageLoad(position, imageView, d);
					}
				}
			});

		} catch (IOException e) {
			// Errors are delivered whether or not loading is paused.
			handler.post(new Runnable() {
				public void run() {
					mListener.onError(position, imageView);
				}

			});

			e.printStackTrace();
		}
	}

	/**
	 * 图片存储
	 * 
	 * @param imageUrl
	 * @return
	 * @throws IOException
	 */
	public static Drawable loadImageFromUrl(String imageUrl) throws IOException {
		Drawable d = null;

		LogUtil.d(TAG, "url : " + imageUrl);
		// 存储卡是否被使用
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The file name comes from MD5.getMD5 of the URL, so a given URL maps to the same file
			// on every call.
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/TestSyncListView/" + MD5.getMD5(imageUrl));
			if (!file.exists()) {
				URL url = new URL(imageUrl);
				InputStream inputStream = (InputStream) url.getContent();
				// 读输入输出流
				DataInputStream dataInputStream = new DataInputStream(
						inputStream);
				FileOutputStream fileOutputStream = null;
				boolean saved = false;
				// Creates the folder before the first write.
				file.getParentFile().mkdirs();
				try {
					fileOutputStream = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int length;
					// 开始读取
					while ((length = dataInputStream.read(buffer)) != -1) {
						fileOutputStream.write(buffer, 0, length);
					}
					// 完成存储
					fileOutputStream.close();
					saved = true;
				} finally {
					// Any failed write removes the partial file so a later call does not decode a
					// truncated image as cached.
					if (!saved) {
						if (fileOutputStream != null) {
							try {
								fileOutputStream.close();
							} catch (IOException e) {
							}
						}
						file.delete();
					}
					dataInputStream.close();
				}
				d = Drawable.createFromStream(inputStream, "src");
				// Calls itself again now that the file exists, so the returned drawable is decoded
				// from the saved file.
				return loadImageFromUrl(imageUrl);
			} else {
				FileInputStream fileInputStream = new FileInputStream(file);
				try {
					d = Drawable.createFromStream(fileInputStream, "src");
				} finally {
					fileInputStream.close();
				}
			}
		} else {
			// Without mounted storage nothing is saved and each call downloads again.
			d = Drawable.createFromStream(
					(InputStream) new URL(imageUrl).getContent(), "src");
		}
		return d;
	}

	/**
	 * 主要的调用方法
	 * 
	 * @param position
	 * @param imageView
	 * @param mImageUrl
	 * @param mListener
	 */
	public void loadImage(final Integer position, final ImageView imageView,
			final String mImageUrl, final OnImageLoadListener mListener) {
		// A new thread per request, with no pooling.
		new Thread(new Runnable() {
			public void run() {
				// The flag is checked again under the monitor so an unlock arriving between the
				// two checks does not leave this thread waiting.
				if (!mAllowLoad) {
					LogUtil.d(TAG, "prepare to load");
					synchronized (lock) {
						try {
							if (!mAllowLoad) {
								lock.wait();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				if (mAllowLoad && firstLoad) {
					loadImage(mImageUrl, position, imageView, mListener);
				}

				// Bounds are inclusive: with limits 3 and 8, position 5 loads and position 9 is
				// skipped.
				if (mAllowLoad && position <= mStopLoadLimit
						&& position >= mStartLoadLimit) {
					loadImage(mImageUrl, position, imageView, mListener);

				}
			}

		}).start();

	}

	/**
	 * 暂停加载
	 * 
	 */
	public void lock() {
		// Also clears firstLoad, so after a later unlock only positions inside the load range are
		// fetched.
		mAllowLoad = false;
		firstLoad = false;
	}

	/**
	 * 恢复加载
	 */
	public void restore() {
		// Sets the flags without notifying, so threads already blocked in wait keep waiting until
		// unlock.
		mAllowLoad = true;
		firstLoad = true;
	}

	/**
	 * 设置加载范围
	 * 
	 * @param startLoadLimit
	 * @param stopLoadLimit
	 */
	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		// A reversed range is ignored and the previous limits stay.
		if (startLoadLimit > stopLoadLimit) {
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;

	}

	/**
	 * 解锁加载，唤醒等待的线程
	 */
	public void unlock() {
		synchronized (lock) {
			mAllowLoad = true;
			// Wakes every waiting thread, and each then checks the flags and the range.
			lock.notifyAll();
		}
	}

	public interface OnImageLoadListener {
		public void onError(Integer position, ImageView imageView);

		public void onImageLoad(Integer position, ImageView imageView,
				Drawable drawable);

	}
}
