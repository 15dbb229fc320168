/*
 * Records the outcome of a voice message's audio download in the message status. On completion the
 * body's local path replaces its remote URL and the body is saved through EMChatManager. Both
 * completion and failure ask the adapter to refresh.
 */
package cn.com.daldebex.felicity.adapter;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import cn.com.daldebex.felicity.app.SoundDownloader;
import cn.com.daldebex.felicity.utils.Logger;

class VoiceDownloadListener implements SoundDownloader.DownloadListener {

	final ChatMessageAdapter adapter;

	private final EMMessage message;
	private final VoiceMessageBody body;

	VoiceDownloadListener(ChatMessageAdapter chatMessageAdapter, EMMessage message, VoiceMessageBody body) {
		this.adapter = chatMessageAdapter;
		this.message = message;
		this.body = body;
	}

	@Override
	public void onComplete(String path) {
		message.status = EMMessage.Status.SUCCESS;
		body.setLocalUrl(path);
		body.setRemoteUrl(null);
		EMChatManager.getInstance().updateMessageBody(message);
		Logger.logInfo("msg", "更新message:" + message.getBody());
		adapter.requestRefresh();
	}

	@Override
	public void onFailure() {
		message.status = EMMessage.Status.FAIL;
		adapter.requestRefresh();
	}

	@Override
	public void onProgress(int received, int total) {
		// Progress only marks the message as in progress and does not refresh, so the list redraws
		// only on completion or failure.
		message.status = EMMessage.Status.INPROGRESS;
	}

}
