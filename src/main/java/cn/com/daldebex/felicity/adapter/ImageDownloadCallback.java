package cn.com.daldebex.felicity.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * Download callback for a message. Every view change is posted with runOnUiThread, so views are
 * touched only on the UI thread.
 */
class ImageDownloadCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	private final EMMessage message;
	private final ChatMessageAdapter.ViewHolder holder;

	ImageDownloadCallback(ChatMessageAdapter adapter, EMMessage message,
			ChatMessageAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		adapter.activity
				.runOnUiThread(new ImageDownloadedRunnable(this, message, holder));
	}

	@Override
	public void onProgress(final int progress, String status) {
		// Only image messages show progress.
		if (message.getType() == EMMessage.Type.IMAGE) {// 只有图片消息有进度
			adapter.activity.runOnUiThread(new DownloadProgressRunnable(this,
					holder, progress));
		}
	}

	/**
	 * Errors leave the progress views as they are.
	 */
	@Override
	public void onError(int code, String message) {
	}
}
