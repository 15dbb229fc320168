/*
 * Opens an EvaluationDialog with an order's speed, attitude and help scores and its summary when
 * the row's rating label is tapped. The dialog is stored in the adapter's closeDialog field.
 */
package cn.com.daldebex.felicity.adapter;

import android.view.View;

import cn.com.daldebex.felicity.dialogs.EvaluationDialog;
import cn.com.daldebex.felicity.model.OrderItem;
import cn.com.daldebex.felicity.utils.Logger;

class ScoreClickListener implements View.OnClickListener {
	final ConsultOrderAdapter adapter;
	private final int position;
	private final OrderItem order;

	ScoreClickListener(ConsultOrderAdapter adapter, int position, OrderItem order) {
		this.adapter = adapter;
		this.position = position;
		this.order = order;
	}

	@Override
	public void onClick(View arg0) {
		// The dialog uses the item at the tapped position now, while the log reads the order
		// captured at bind time; both are the same item unless the list changed in between.
		OrderItem order = adapter.getItem(position);
		Logger.logVerbose("AppLog", "getScoreSpeed"
				+ this.order.getScoreSpeed() + "--getScoreAttitude"
				+ this.order.getScoreAttitude() + "--getScoreHelp"
				+ this.order.getScoreHelp() + "--summary" + this.order.getSummary());
		adapter.closeDialog = new EvaluationDialog(adapter.getContext(),
				order.getScoreSpeed(), order.getScoreAttitude(),
				order.getScoreHelp(), order.getSummary());
		adapter.closeDialog.show();
	}
}
