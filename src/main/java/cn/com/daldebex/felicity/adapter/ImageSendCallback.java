/*
 * Turns send events for an image message into UI updates: success, failure and each progress
 * report post their own Runnable through the adapter's activity with runOnUiThread. Each Runnable
 * works on the same row holder.
 */
package cn.com.daldebex.felicity.adapter;

import com.easemob.EMCallBack;

import cn.com.daldebex.felicity.utils.Logger;

class ImageSendCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	private final ChatMessageAdapter.ViewHolder holder;

	ImageSendCallback(ChatMessageAdapter adapter,
			ChatMessageAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		Logger.logDebug("msg", "send image message successfully");
		adapter.activity.runOnUiThread(new SendSuccessRunnable(this, holder));
	}

	@Override
	public void onError(int code, String error) {
		adapter.activity.runOnUiThread(new SendFailRunnable(this, holder));
	}

	@Override
	public void onProgress(final int progress, String status) {
		// One Runnable is posted per progress report.
		adapter.activity.runOnUiThread(new SendProgressRunnable(this, holder, progress));

	}
}
