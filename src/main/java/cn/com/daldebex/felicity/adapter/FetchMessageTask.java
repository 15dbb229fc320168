/*
 * Fetches the owner's voice message through the chat manager on a background thread, then
 * refreshes the owner's adapter on the UI thread so the rows redraw.
 */
package cn.com.daldebex.felicity.adapter;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;

class FetchMessageTask extends AsyncTask<Void, Void, Void>{
	final VoiceMessagePlayer owner;

	FetchMessageTask(VoiceMessagePlayer voiceClickPlayer) {
		this.owner = voiceClickPlayer;
	}
	@Override
	protected Void doInBackground(Void... params) {
		EMLog.b("VoicePlayClickListener","doInBackground");
		EMChatManager.getInstance().asyncFetchMessage(owner.message);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		EMLog.b("VoicePlayClickListener","onPostExecute");
		owner.adapter.notifyDataSetChanged();

	}
}
