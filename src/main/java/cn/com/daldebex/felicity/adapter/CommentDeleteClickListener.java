/*
 * Forwards a delete click to the adapter's listener as a del action, with the row position fixed
 * when the listener was built.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;

class CommentDeleteClickListener implements View.OnClickListener {

	final CommentAdapter adapter;
	private final int position;

	CommentDeleteClickListener(CommentAdapter commentAdapter, int position) {
		this.adapter = commentAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onCommentAction(position, CommentAdapter.Witch.del);
	}

}
