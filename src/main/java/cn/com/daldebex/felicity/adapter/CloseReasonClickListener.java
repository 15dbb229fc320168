/*
 * Shows an order's close reason in an EvaluationDialog when the row's time text is tapped, storing
 * the dialog in the adapter's closeDialog field in place of any earlier one.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;

import cn.com.daldebex.felicity.dialogs.EvaluationDialog;
import cn.com.daldebex.felicity.model.OrderItem;
import cn.com.daldebex.felicity.utils.Logger;

class CloseReasonClickListener implements View.OnClickListener {
	final ConsultOrderAdapter adapter;
	private final int position;
 
	CloseReasonClickListener(ConsultOrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The order is looked up by position at tap time, so it is whatever item the adapter holds
		// at that index now.
		OrderItem order = adapter.getItem(position);
		Logger.logVerbose("AppLog", "" + order.getCloseReason());
		adapter.closeDialog = new EvaluationDialog(adapter.getContext(),
				order.getCloseReason(), true);
		adapter.closeDialog.show();

	}
}
