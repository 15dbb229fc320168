/*
 * Writes an image send's progress into the row's percentage text on the UI thread, for example 45
 * becomes "45%"; the progress bar is not changed here.
 */
package cn.com.daldebex.felicity.adapter;

class SendProgressRunnable implements Runnable {
	final ImageSendCallback callback;
	private final ChatMessageAdapter.ViewHolder holder;
	private final int progress;

	SendProgressRunnable(ImageSendCallback callback,
			ChatMessageAdapter.ViewHolder holder, int progress) {
		this.callback = callback;
		this.holder = holder;
		this.progress = progress;
	}

	@Override
	public void run() {
		holder.sendPercentage.setText(progress + "%");

	}
}
