/*
 * Switches the activity's progress bar on the message code: 2000 shows it, and 2001 hides it after
 * clearing any queued 2000 messages.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ClipImgHandler extends Handler {
	final ClipImgActivity activity;

	ClipImgHandler(ClipImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2000:
				activity.progressBar.setVisibility(View.VISIBLE);
				break;
			case 2001:
				// Queued 2000 messages are removed first so that a pending show cannot bring the
				// bar back after this hide.
				activity.cropHandler.removeMessages(2000);
				activity.progressBar.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
	}
}
