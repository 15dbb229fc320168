/*
 * Send callback for one chat message that routes both success and error to the adapter's runOnUi
 * with the message and its row holder; progress reports are ignored.
 */
package cn.com.daldebex.felicity.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class MessageSendCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	private final EMMessage message;
	private final ChatMessageAdapter.ViewHolder holder;

	MessageSendCallback(ChatMessageAdapter adapter, EMMessage message,
			ChatMessageAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		adapter.runOnUi(message, holder);
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onError(int code, String message) {
		// this.message is needed because the parameter named message holds the error text.
		adapter.runOnUi(this.message, holder);
	}
}
