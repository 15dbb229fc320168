/*
 * Shows a failed image send in its row: hides the send progress bar and percentage, shows the
 * status indicator, and toasts the send-failed and connection-failure strings joined into one
 * message.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;

class SendFailRunnable implements Runnable {
	final ImageSendCallback callback;
	private final ChatMessageAdapter.ViewHolder holder;

	SendFailRunnable(ImageSendCallback callback,
			ChatMessageAdapter.ViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		// Touches views, so it must run on the UI thread; ImageSendCallback posts it with
		// runOnUiThread.
		holder.sendProgress.setVisibility(View.GONE);
		holder.sendPercentage.setVisibility(View.GONE);
		holder.msgStatus.setVisibility(View.VISIBLE);
		Toast.makeText(
				callback.adapter.activity,
				callback.adapter.activity.getString(R.string.send_fail)
						+ callback.adapter.activity
								.getString(R.string.connect_failuer_toast),
				Toast.LENGTH_SHORT).show();
	}
}
