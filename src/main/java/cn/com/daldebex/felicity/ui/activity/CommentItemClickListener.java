/*
 * For users whose role id is not 1, a tap flips the tapped comment's showCtrler flag and redraws
 * the list.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.daldebex.felicity.app.DaldebexApp;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final RegulateInfoActivity activity;

	CommentItemClickListener(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (DaldebexApp.currentUser.getRoleId() != 1) {
				// The list position minus one gives the adapter index, so position 0 asks for
				// index -1. Any exception thrown in this block is caught and ignored, and the list
				// stays as it was.
				if (activity.commentAdapter.getItem(position - 1).isShowCtrler()) {
					activity.commentAdapter.getItem(position - 1).setShowCtrler(false);
				} else {
					activity.commentAdapter.getItem(position - 1).setShowCtrler(true);
				}
				activity.commentAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}
}
