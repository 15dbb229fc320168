/*
 * Posted by VoiceReceiveCallback on success and run on the UI thread. It hides the holder's voice
 * progress before redrawing the adapter's list.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;

/**
 * Hides the voice progress and refreshes the list.
 */
class VoiceReceivedRunnable implements Runnable {
	final VoiceReceiveCallback callback;

	private final ChatMessageAdapter.ViewHolder holder;

	VoiceReceivedRunnable(VoiceReceiveCallback callback, ChatMessageAdapter.ViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		// INVISIBLE keeps the progress view's space, so the row layout does not shift.
		holder.receiverVoiceProgress.setVisibility(View.INVISIBLE);
		callback.adapter.notifyDataSetChanged();
	}
}
