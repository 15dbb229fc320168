/*
 * Click handler that starts a prepared Intent from the chat adapter's activity with
 * ConsultActivity.REQUEST_CODE_NO_REFRESHLAST, so the result returns to that activity tagged with
 * this request code.
 */
package cn.com.daldebex.felicity.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.daldebex.felicity.ui.activity.ConsultActivity;

class ActivityIntentClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;

	private final Intent intent;

	ActivityIntentClickListener(ChatMessageAdapter adapter, Intent intent) {
		this.adapter = adapter;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.startActivityForResult(intent, ConsultActivity.REQUEST_CODE_NO_REFRESHLAST);
	}
}
