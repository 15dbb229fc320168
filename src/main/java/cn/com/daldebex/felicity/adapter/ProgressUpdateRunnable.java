/*
 * Runs on the UI thread for each tick of ProgressPollTask, showing the message's send progress in
 * its row and stopping the Timer once the status is final.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;

import com.easemob.chat.EMMessage;

import java.util.Timer;

class ProgressUpdateRunnable implements Runnable {
	final ProgressPollTask parentTask;

	private final ChatMessageAdapter.ViewHolder holder;

	private final EMMessage message;

	private final Timer timer;

	ProgressUpdateRunnable(ProgressPollTask parentTask, ChatMessageAdapter.ViewHolder holder, EMMessage message, Timer timer) {
		this.parentTask = parentTask;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		// Progress views are shown on every tick, so a progress of 40 reads as 40%; statuses other
		// than SUCCESS and FAIL leave the Timer running for the next tick.
		holder.sendProgress.setVisibility(View.VISIBLE);
		holder.sendPercentage.setVisibility(View.VISIBLE);
		holder.sendPercentage.setText(message.progress + "%");

		if (message.status == EMMessage.Status.SUCCESS) {
			holder.sendProgress.setVisibility(View.GONE);
			holder.sendPercentage.setVisibility(View.GONE);
			timer.cancel();
		} else if (message.status == EMMessage.Status.FAIL) {
			holder.sendProgress.setVisibility(View.GONE);
			holder.sendPercentage.setVisibility(View.GONE);
			// On failure the status view replaces the progress views, and a send-failure toast is
			// raised before polling stops.
			holder.msgStatus.setVisibility(View.VISIBLE);
			Toast toast = Toast.makeText(parentTask.adapter.activity, parentTask.adapter.activity.getString(R.string.send_fail) + parentTask.adapter.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT);
			toast.show();
			timer.cancel();
		}
	}

}
