/*
 * Turns message codes posted to this Handler into chat list updates: 0 redraws the adapter's rows,
 * 1 scrolls to the last message, 2 scrolls to the row given in arg1. Codes 1 and 2 act only when
 * the adapter's activity is a ConsultActivity; other codes are ignored.
 */
package cn.com.daldebex.felicity.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import cn.com.daldebex.felicity.ui.activity.ConsultActivity;
import cn.com.daldebex.felicity.utils.Logger;

class ChatHandler extends Handler {
	final ChatMessageAdapter adapter;

	ChatHandler(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	private void refreshMessages() {
		Logger.logVerbose("msg", "刷新5");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			refreshMessages();
			break;
		case 1:
			if (adapter.activity instanceof ConsultActivity) {
				ListView lv = ((ConsultActivity) adapter.activity).getListView();
				// Skips the scroll for an empty list, where size() - 1 would be -1.
				if (adapter.messages.size() > 0) {
					lv.setSelection(adapter.messages.size() - 1);
				}
			}
			break;
		case 2: {
			int position = message.arg1;
			if (adapter.activity instanceof ConsultActivity) {
				ListView lv = ((ConsultActivity) adapter.activity).getListView();
				lv.setSelection(position);
			}
			break;
		}
		default:
			break;
		}

	}
}
