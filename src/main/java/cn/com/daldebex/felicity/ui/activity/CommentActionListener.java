/*
 * Carries out the action chosen on a comment row. Delete asks for confirmation through a
 * TipsDialog. Reply copies the comment's id, user id and nick name into the activity and opens the
 * comment input.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.adapter.CommentAdapter;
import cn.com.daldebex.felicity.utils.Logger;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class CommentActionListener implements CommentAdapter.OnCommentActionListener {
	final RegulateInfoActivity activity;

	CommentActionListener(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCommentAction(final int position, CommentAdapter.Witch witch) {
		Logger.logVerbose("RegulateInfoActivity", "position:" + position);
		switch (witch) {
			case del:
				new TipsDialog(activity, "确定删除选中评论？", new CommentDeleteConfirmListener(this, position));
				break;
			case replay:
				// These activity fields hold the comment being replied to until the reply is sent.
				activity.commentId = activity.commentAdapter.getItem(position).getId();
				activity.commentUserId = activity.commentAdapter.getItem(position).getUserId();
				activity.commentNickName = activity.commentAdapter.getItem(position).getNickName();
				activity.setCommentInputVisible(true);
				break;
			default:
				break;
		}
		// After either action, the item's showCtrler flag is cleared and the adapter is notified,
		// so the row redraws with its controls hidden.
		activity.commentAdapter.getItem(position).setShowCtrler(false);
		activity.commentAdapter.notifyDataSetChanged();
	}
}
