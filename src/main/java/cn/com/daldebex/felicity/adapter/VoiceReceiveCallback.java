/*
 * Receives SDK events for a voice message. On success and on error it posts a runnable to the
 * adapter's activity that hides the holder's voice progress. Only the success path also redraws
 * the list.
 */
package cn.com.daldebex.felicity.adapter;

import com.easemob.EMCallBack;

import cn.com.daldebex.felicity.utils.Logger;

/**
 * SDK callbacks arrive off the UI thread, so view changes are posted with runOnUiThread.
 * onProgress only logs.
 */
class VoiceReceiveCallback implements EMCallBack {
	final ChatMessageAdapter adapter;

	private final ChatMessageAdapter.ViewHolder holder;

	VoiceReceiveCallback(ChatMessageAdapter adapter, ChatMessageAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		Logger.logDebug("msg", "!!!! onSuccess");
		// VoiceReceivedRunnable both hides the progress and refreshes. The error path below uses
		// VoiceReceiveErrorRunnable, which leaves the list as it is.
		adapter.activity.runOnUiThread(new VoiceReceivedRunnable(this, holder));
	}

	@Override
	public void onProgress(int progress, String status) {
		Logger.logDebug("msg", "!!!! onProgress");
	}

	@Override
	public void onError(int code, String message) {
		Logger.logDebug("msg", "!!!! onError");
		adapter.activity.runOnUiThread(new VoiceReceiveErrorRunnable(this, holder));
	}
}
