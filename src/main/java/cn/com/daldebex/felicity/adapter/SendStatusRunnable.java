/*
 * UI-thread work after a send ends: it hides the video percentage label, raises a failure toast
 * chosen by the message's error code, then refreshes the whole list.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;

import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;

class SendStatusRunnable implements Runnable {
	final ChatMessageAdapter adapter;

	private final EMMessage message;

	private final ChatMessageAdapter.ViewHolder holder;

	SendStatusRunnable(ChatMessageAdapter adapter, EMMessage message, ChatMessageAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		// Only VIDEO messages have the label hidden here; other types keep it as it was.
		if (message.getType() == EMMessage.Type.VIDEO) {
			holder.sendPercentage.setVisibility(View.GONE);
		}

		EMLog.a("msg", "message status : " + message.status);
		if (message.status == EMMessage.Status.FAIL) {
			// Error codes -2001 and -2000 each append their own string resource after send_fail,
			// and any other code appends connect_failuer_toast.
			if (message.getError() == -2001) {
				Toast.makeText(adapter.activity,
						adapter.activity.getString(R.string.send_fail)
								+ adapter.activity.getString(R.string.error_send_invalid_content), Toast.LENGTH_SHORT).show();
			} else if (message.getError() == -2000) {
				Toast.makeText(adapter.activity,
						adapter.activity.getString(R.string.send_fail)
								+ adapter.activity.getString(R.string.error_send_not_in_the_group), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(adapter.activity,
						adapter.activity.getString(R.string.send_fail) + adapter.activity.getString(R.string.connect_failuer_toast),
						Toast.LENGTH_SHORT).show();
			}
		}

		// The refresh runs for every status, so the row is redrawn whether the send failed or
		// succeeded.
		adapter.notifyDataSetChanged();
	}
}
