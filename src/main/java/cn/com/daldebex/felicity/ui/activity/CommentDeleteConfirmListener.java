/*
 * Answers the delete-confirm dialog. Only the OK button sends a deleteComment request for the
 * comment at the stored position, using the activity's loading HTTP helper.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.api.SystemApi;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class CommentDeleteConfirmListener implements TipsDialog.OnBtnClickListener {
	final CommentActionListener owner;
	private final int position;

	CommentDeleteConfirmListener(CommentActionListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onBtnClick(TipsDialog.BtnWitch witch) {
		switch (witch) {
			case okBtn:
				// The item is looked up by position when the button is clicked, so the adapter
				// must still hold the same comment at that index.
				SystemApi.getInstance(owner.activity.getHttpHelperWithLoading()).deleteComment(owner.activity.commentAdapter.getItem(position).getId());
				break;
			default:
				break;
		}
	}
}
