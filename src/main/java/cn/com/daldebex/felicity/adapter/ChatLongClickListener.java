/*
 * Long-press listener that returns true, marking every long press as handled without doing
 * anything else.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;

class ChatLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;

	ChatLongClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
