/*
 * Handles a tap on an order row's main button. It first stores the tapped position and the item at
 * that position in the adapter, because the adapter's onResult reads them later. It then acts by
 * the status of the order captured at bind time: 1 sends an accept request, 2 opens the live
 * consultation, 3 opens it as history and 4 opens it for summarizing.
 */
package cn.com.daldebex.felicity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.daldebex.felicity.model.OrderItem;
import cn.com.daldebex.felicity.ui.activity.ConsultActivity;
import cn.com.daldebex.felicity.utils.Logger;

class OrderClickListener implements View.OnClickListener {
	private final int position;
	private final OrderItem order;
	final ConsultOrderAdapter adapter;

	OrderClickListener(ConsultOrderAdapter adapter, int position, OrderItem order) {
		this.adapter = adapter;
		this.position = position;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		adapter.position = position;
		// Read by position at tap time rather than from the captured order, so currentOrder is
		// whatever item sits at that index now.
		adapter.currentOrder = adapter.getItem(position);
		switch (order.getStatus()) {
		case 1:
			adapter.dispatch(order.getCid());
			Logger.logDebug("AppLog", "抢单");
			break;
		case 2:
			adapter.openConsult(order);
			// Clears the unread count on the local item only; the badge hides the next time the
			// row is rebound.
			order.setNoReadCount(0);

			Logger.logDebug("AppLog",
					"正在咨询的订单--userId" + order.getUserid() + "cid"
							+ order.getCid());
			break;
		// History and summary launches reuse ConsultActivity with a "history" or "summary" flag
		// and their own request code; both cast the adapter's context to Activity.
		case 3:
			((Activity) adapter.getContext())
					.startActivityForResult(
							new Intent(adapter.getContext(),
									ConsultActivity.class)
									.putExtra("userId",
											order.getUserid() + "")
									.putExtra("cid",
											order.getCid())
									.putExtra("userInfo", adapter.userInfo)
									.putExtra("userName", order.getUserName())
									.putExtra("picPath", order.getPicpath())
									.putExtra("type", order.getType())
									.putExtra("status", order.getStatus())
									.putExtra("consultTimes",
											order.getConsultTimes())
									.putExtra("history", true),
							adapter.requestCodeHistory);
			Logger.logDebug("AppLog", "完结");
			break;
		case 4:
			Logger.logDebug("AppLog", "未总结");
			((Activity) adapter.getContext())
					.startActivityForResult(
							new Intent(adapter.getContext(),
									ConsultActivity.class)
									.putExtra("userId",
											order.getUserid() + "")
									.putExtra("cid",
											order.getCid())
									.putExtra("userInfo", adapter.userInfo)
									.putExtra("summary", true)
									.putExtra("userName", order.getUserName())
									.putExtra("picPath", order.getPicpath())
									.putExtra("type", order.getType())
									.putExtra("status", order.getStatus())
									.putExtra("consultTimes",
											order.getConsultTimes()),
							adapter.requestCodeSummary);
			break;
		default:
			break;
		}
	}
}
