/*
 * Converts the downloader's running byte total into percentage messages on the manager's Handler.
 */
package cn.com.daldebex.felicity.update.download;

import android.os.Message;

class DownloadProgressAdapter implements ProgressListener {
	final DownloadManager.DownloadRunnable task;

	DownloadProgressAdapter(DownloadManager.DownloadRunnable task) {
		this.task = task;
	}

	// 8193: progress update, arg1 holds the percentage
	@Override
	public void onProgress(int size) {
		// Only the newest update stays queued.
		task.manager.handler.removeMessages(8193);
		Message msg = new Message();
		msg.what = 8193;

		// The long cast keeps size*100 from overflowing int. For example, 30,000,000 of 60,000,000
		// bytes gives arg1 50.
		if (task.downloader.getFileSize() > 0)
			msg.arg1 = (int) ((long) size * 100
					/ task.downloader.getFileSize());
		task.manager.handler.sendMessage(msg);
	}
}
