/*
 * On a long press on a chat message, builds a one-entry dialog offering 复制 with id 1 and passes
 * the choice to CopyItemClickListener for the same message.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import org.lorvovan.d3utils.dialogs.ItemsDialog;
import org.lorvovan.d3utils.dialogs.ListDialogItem;

class MessageLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;

	private final EMMessage message;

	MessageLongClickListener(ChatMessageAdapter adapter, EMMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public boolean onLongClick(View v) {
		List<ListDialogItem> list = new ArrayList<ListDialogItem>();
		list.add(new ListDialogItem("复制", 1));
		new ItemsDialog(adapter.context, "", list, new CopyItemClickListener(this, message), true);
		// Returning true consumes the long press, so no ordinary click fires on release.
		return true;
	}
}
