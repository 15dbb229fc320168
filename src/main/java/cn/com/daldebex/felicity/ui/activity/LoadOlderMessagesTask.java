/*
 * Runnable, built with a ConsultRefreshListener, that loads earlier chat records into that
 * listener's activity. It loads only when the list shows its first row and the activity reports
 * more history. For chat type 1, it either fetches server records older than the first message or
 * loads the previous local page. It then may toast that there are no more messages and ends the
 * pull-to-refresh state.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.Toast;

import cn.com.daldebex.felicity.R;

import org.lorvovan.d3utils.widget.D3Toast;

import cn.com.daldebex.felicity.utils.Logger;

/**
 * 加载更早的聊天记录
 */
class LoadOlderMessagesTask implements Runnable {
	final ConsultRefreshListener	owner;

	LoadOlderMessagesTask(ConsultRefreshListener ConsultRefreshListener) {
		owner = ConsultRefreshListener;
	}

	@Override
	public void run() {

		if (owner.activity.listView.getRefreshableView().getFirstVisiblePosition() == 0 && owner.activity.hasMore) {
			try {
				Logger.logVerbose(owner.activity.logTag, "刷新2");
				if (owner.activity.chatType == 1) {
					Logger.logVerbose(owner.activity.logTag, " 旧msgList.size() " + owner.activity.messages.size());
					// For a count from 1 to 19, server records are requested before the first
					// message's id. For 0 or 20 and above, the count is reset, the previous page
					// is loaded, and the list scrolls to the count left after loading.
					if (owner.activity.pageLoadedCount != 0 && owner.activity.pageLoadedCount < 20) {
						owner.activity.loadServerRecords(null, owner.activity.messages.get(0).getMsgId());
					} else {
						owner.activity.pageLoadedCount = 0;

						owner.activity.loadPreviousPage();
						owner.activity.messageAdapter.requestScrollTo(owner.activity.pageLoadedCount);
					}
					Logger.logVerbose(owner.activity.logTag, " 新msgList.size() " + owner.activity.messages.size());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.logDebug(owner.activity.logTag, "异常" + e);
				owner.activity.listView.onRefreshComplete();
				return;
			}
		}

		// 如果没有更多咨询记录
		if ((owner.activity.messageAdapter != null && (owner.activity.pageLoadedCount == 0)) || !owner.activity.hasMore) {
			D3Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT);
		}
		owner.activity.listView.onRefreshComplete();
	}
}
