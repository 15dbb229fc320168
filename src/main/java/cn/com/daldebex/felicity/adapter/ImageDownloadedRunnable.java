/*
 * Runs on the UI thread once a message's download succeeds: for image messages it hides the
 * receive progress bar and percentage, and for every message type it then redraws the chat list.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

/**
 * Finishes the row after a download succeeds.
 */
class ImageDownloadedRunnable implements Runnable {
	final ImageDownloadCallback callback;
	private final EMMessage message;
	private final ChatMessageAdapter.ViewHolder holder;

	ImageDownloadedRunnable(ImageDownloadCallback callback, EMMessage message,
			ChatMessageAdapter.ViewHolder holder) {
		this.callback = callback;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {

		// Only image messages show receive progress, so other types have nothing to hide.
		if (message.getType() == EMMessage.Type.IMAGE) {
			holder.receiverProgress.setVisibility(View.GONE);
			holder.receiverPercentage.setVisibility(View.GONE);

		}
		callback.adapter.notifyDataSetChanged();
	}
}
