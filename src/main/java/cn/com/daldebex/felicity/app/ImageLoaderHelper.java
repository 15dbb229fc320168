/*
 * Wraps the Universal Image Loader singleton with four fixed display profiles and one shared
 * completion listener. initOptions builds the profiles and configures the loader with an
 * age-limited disk cache named by UrlFileNameGenerator and with the gzip-aware
 * DaldebexImageDownloader. Each display method then passes one profile plus the listener. The
 * listener fades an image in the first time its URI finishes loading in this process, so later
 * loads of the same URI appear without that fade.
 */
package cn.com.daldebex.felicity.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.config.AppConstants;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Static display helpers. initOptions must run once before any display call; DaldebexApp.onCreate
 * does this.
 */
public class ImageLoaderHelper extends ImageLoader {

	private static class LoadedImageListener extends SimpleImageLoadingListener {
		/**
		 * Synchronized and never cleared, so it holds one entry for each distinct URI loaded since
		 * the process started.
		 */
		static final List<String> loadedUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
			// A null bitmap skips the fade and leaves the URI unrecorded, so a later successful
			// load still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUris.contains(uri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(uri);
				}
			}
		}
	}

	private static DisplayImageOptions exactOptions;
	private static DisplayImageOptions fadeOptions;
	private static DisplayImageOptions fadeMemoryOptions;
	private static DisplayImageOptions exactMemoryOptions;
	private static LoadedImageListener listener = new LoadedImageListener();

	public static void displayExact(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, exactOptions,
				listener);
	}

	public static void displayFade(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, fadeOptions,
				listener);
	}

	public static void displayFadeMemory(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView,
				fadeMemoryOptions, listener);
	}

	public static void displayLocalFile(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + uri, imageView,
				exactMemoryOptions, listener);
	}

	public static void initOptions() throws Exception {
		exactOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_empty_view)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.icon_empty_view)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// Unlike the other three profiles, this one is not cached in memory, so each display
		// decodes the image from disk again.
		fadeOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.img_loading).cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(1000))
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.NONE).build();

		// Same as fadeOptions, except that it also caches decoded bitmaps in memory and uses the
		// launcher icon for every placeholder.
		fadeMemoryOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheOnDisc(true)
				.cacheInMemory(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(1000))
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.NONE).build();

		// Differs from fadeMemoryOptions only in its plain displayer and EXACTLY scale type.
		// displayLocalFile uses it.
		exactMemoryOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheOnDisc(true)
				.cacheInMemory(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// Needs DaldebexApp.getInstance() to be non-null, so it only works after onCreate has
		// assigned the instance.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				DaldebexApp.getInstance())
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO) // 图片下载顺序
				.discCache(
						new LimitedAgeDiscCache(new File(
								AppConstants.imageDir), null,
								new UrlFileNameGenerator(), 7 * 24 * 60 * 60))
				.imageDownloader(new DaldebexImageDownloader(DaldebexApp.getInstance())).build();
		// The disk-cache age is given in seconds: 7 * 24 * 60 * 60 = 604800, so cached files older
		// than one week are fetched again.
		ImageLoader.getInstance().init(config);
	}
}
