/*
 * Handles the choice from the long-press dialog built by MessageLongClickListener. Only id 1 acts,
 * writing the text body to the adapter's clipboard, which keeps the raw text from the last
 * setText. The body must be a TextMessageBody, or the cast throws.
 */
package cn.com.daldebex.felicity.adapter;

import cn.com.daldebex.felicity.utils.SmileUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.lorvovan.d3utils.dialogs.ItemsDialog;
import org.lorvovan.d3utils.dialogs.ListDialogItem;

class CopyItemClickListener implements ItemsDialog.OnItemChoseListener {

	final MessageLongClickListener parentListener;

	private final EMMessage message;

	CopyItemClickListener(MessageLongClickListener parentListener, EMMessage message) {
		this.parentListener = parentListener;
		this.message = message;
	}

	@Override
	public void ItemClick(ListDialogItem item) {
		if (item.getId() == 1) {
			parentListener.adapter.clipboard.setText(SmileUtils.getSmiledText(parentListener.adapter.activity,
					((TextMessageBody) message.getBody()).getMessage()));
			parentListener.adapter.clipboard.setText(((TextMessageBody) message.getBody()).getMessage());
		}
	}

}
