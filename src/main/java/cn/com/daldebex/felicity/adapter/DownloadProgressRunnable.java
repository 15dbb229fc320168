/*
 * ImageDownloadCallback posts this with runOnUiThread, so it runs on the UI thread. It must run
 * there because it sets text on a view held in the holder.
 */
package cn.com.daldebex.felicity.adapter;

/**
 * Shows download progress as a whole percent, for example 42 becomes "42%".
 */
class DownloadProgressRunnable implements Runnable {
	final ImageDownloadCallback callback;
	private final ChatMessageAdapter.ViewHolder holder;
	private final int progress;

	DownloadProgressRunnable(ImageDownloadCallback callback,
			ChatMessageAdapter.ViewHolder holder, int progress) {
		this.callback = callback;
		this.holder = holder;
		this.progress = progress;
	}

	@Override
	public void run() {
		holder.receiverPercentage.setText(progress + "%");
	}
}
