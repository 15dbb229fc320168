/*
 * Hides the voice progress indicator of one chat row's view holder; post it to the UI thread, as
 * it touches a view.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;

class VoiceReceiveErrorRunnable implements Runnable {
	final VoiceReceiveCallback callback;

	private final ChatMessageAdapter.ViewHolder holder;

	VoiceReceiveErrorRunnable(VoiceReceiveCallback callback, ChatMessageAdapter.ViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		// INVISIBLE keeps the indicator's space in the layout, so the row does not shift when it
		// disappears.
		holder.receiverVoiceProgress.setVisibility(View.INVISIBLE);
	}
}
