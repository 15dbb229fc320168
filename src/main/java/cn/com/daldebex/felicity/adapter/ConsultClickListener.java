/*
 * Resends the chat message at the stored position when clicked; the adapter's activity must be a
 * ConsultActivity, or the cast throws ClassCastException.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;

import cn.com.daldebex.felicity.ui.activity.ConsultActivity;

class ConsultClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;

	private final int position;

	ConsultClickListener(ChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		((ConsultActivity) adapter.activity).resendMessage(position);
	}
}
