/*
 * Opens the consultation screen for one order item when its row is clicked, passing the item's
 * consulter, status, cid, name, picture, type and consult count as intent extras.
 */
package cn.com.daldebex.felicity.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.OrderItem;
import cn.com.daldebex.felicity.ui.activity.ConsultActivity;
import cn.com.daldebex.felicity.utils.Logger;

class ConsultDetailClickListener implements View.OnClickListener{

	final OrderItemAdapter adapter;
	private final OrderItem item;

	ConsultDetailClickListener(OrderItemAdapter orderItemAdapter, OrderItem item) {
		this.adapter = orderItemAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.getContext(), ConsultActivity.class);
		// Status 3 or 4 adds the history extra and also clears the app-wide debug flag before the
		// activity starts.
		if(item.getStatus() == 3 || item.getStatus() == 4){
			DaldebexApp.isDebugMode = false;
			intent.putExtra("history",true);
		}
		// The consulter id is passed as a String, built by concatenation, not as a number.
		intent.putExtra("userId", item.getConsulterId()+"");
		intent.putExtra("status", item.getStatus());
		intent.putExtra("cid", item.getCid());
		intent.putExtra("userName", item.getUserName());
		intent.putExtra("picPath",item.getConsulterPicpath());
		intent.putExtra("type", item.getType());
		intent.putExtra("consultTimes", item.getConsultTimes());
		adapter.getContext().startActivity(intent);
		Logger.logDebug("Daldebex", "正在咨询的订单--userId"+item.getUserid()+"cid"+item.getCid());
	}

}
