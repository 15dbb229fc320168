package cn.com.daldebex.felicity.adapter;

/**
 * Shows upload progress as a whole percent, for example 42 becomes "42%".
 */
class UploadProgressRunnable implements Runnable {
	final ImageUploadCallback callback;
	private final ChatMessageAdapter.ViewHolder holder;
	private final int progress;

	UploadProgressRunnable(ImageUploadCallback callback,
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
