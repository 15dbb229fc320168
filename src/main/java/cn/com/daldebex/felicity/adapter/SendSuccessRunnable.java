package cn.com.daldebex.felicity.adapter;

import android.view.View;

/**
 * Hides the voice progress and refreshes the list.
 */
class SendSuccessRunnable implements Runnable {
	final MessageSendCallback callback;

	private final ChatMessageAdapter.ViewHolder holder;

	SendSuccessRunnable(MessageSendCallback callback, ChatMessageAdapter.ViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.receiverVoiceProgress.setVisibility(View.INVISIBLE);
		callback.adapter.notifyDataSetChanged();
	}
}
