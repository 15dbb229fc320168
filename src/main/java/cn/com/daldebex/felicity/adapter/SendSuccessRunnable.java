/*
 * Hides the row's send progress bar and percentage label after a successful send; it must run on
 * the UI thread because it touches views.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;

class SendSuccessRunnable implements Runnable {
	final ImageSendCallback callback;
	private final ChatMessageAdapter.ViewHolder holder;

	SendSuccessRunnable(ImageSendCallback callback,
			ChatMessageAdapter.ViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.sendProgress.setVisibility(View.GONE);
		holder.sendPercentage.setVisibility(View.GONE);
	}
}
