/*
 * Downloads a file on a new background thread and reports through the given Handler. The worker
 * builds a FileDownloader for the URL with three threads and runs it. Progress reaches the Handler
 * through DownloadProgressAdapter. Any exception, whether during setup or during the transfer, is
 * printed and turned into one message.
 */
package cn.com.daldebex.felicity.update.download;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public class DownloadManager {
	private Context context;
	/**
	 * DownloadProgressAdapter reads this field directly to post its progress messages.
	 */
	Handler handler;
	private DownloadRunnable downloadTask;

	public DownloadManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void download(String url, File directory) {

		// Each call replaces the stored task, and a thread started earlier keeps running.
		this.downloadTask = new DownloadRunnable(url, directory);
		Thread downloadThread = new Thread(this.downloadTask);
		downloadThread.start();
	}

	final class DownloadRunnable implements Runnable {
		final DownloadManager manager = DownloadManager.this;
		private String url;
		private File directory;
		FileDownloader downloader;

		public DownloadRunnable(String url, File directory) {
			this.url = url;
			this.directory = directory;
		}

		@Override
		public void run() {
			try {
				this.downloader = new FileDownloader(context, url, directory,
						3);
				this.downloader.download(new DownloadProgressAdapter(this));
			} catch (Exception exception) {
				exception.printStackTrace();
				// 8194: download failed
				handler.sendMessage(handler
						.obtainMessage(8194));
			}
		}

	}
}
