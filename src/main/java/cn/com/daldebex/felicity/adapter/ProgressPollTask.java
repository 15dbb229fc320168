/*
 * Timer task that runs on the Timer's own thread. Each tick posts a ProgressUpdateRunnable to the
 * activity's UI thread, where views may be touched, and passes along the Timer so polling can be
 * cancelled.
 */
package cn.com.daldebex.felicity.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ProgressPollTask extends TimerTask {
	final ChatMessageAdapter adapter;

	private final ChatMessageAdapter.ViewHolder holder;

	private final EMMessage message;

	private final Timer timer;

	ProgressPollTask(ChatMessageAdapter adapter, ChatMessageAdapter.ViewHolder holder, EMMessage message, Timer timer) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		adapter.activity.runOnUiThread(new ProgressUpdateRunnable(this, holder, message, timer));
	}
}
