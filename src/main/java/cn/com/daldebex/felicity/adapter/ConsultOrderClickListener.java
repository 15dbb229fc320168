/*
 * Routes a click on an order either to the timeout screen or to the consultation screen, chosen by
 * the item's close way.
 */
package cn.com.daldebex.felicity.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.daldebex.felicity.model.OrderItem;
import cn.com.daldebex.felicity.ui.activity.ConsultActivity;
import cn.com.daldebex.felicity.ui.activity.ConsultTimeoutActivity;

class ConsultOrderClickListener implements View.OnClickListener{

	final OrderItemAdapter adapter;
	private final OrderItem item;

	ConsultOrderClickListener(OrderItemAdapter orderItemAdapter, OrderItem item) {
		this.adapter = orderItemAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// getCloseWay must not return null since equals is called on it; "2" opens the timeout
		// screen with fid -1.
		if(item.getCloseWay().equals("2")){ //异常关闭
			adapter.getContext().startActivity(
					new Intent(adapter.getContext(), ConsultTimeoutActivity.class).putExtra("fid", -1));
		}else{
			// Every other close way opens ConsultActivity with the evulation extra set to true,
			// alongside the order's cid, status, consulter id and picture.
			final Intent i = new Intent(adapter.getContext(), ConsultActivity.class);
			i.putExtra("cid",item.getCid());
			i.putExtra("status", item.getStatus());
			i.putExtra("userId", item.getConsulterId()+"");
			i.putExtra("picPath", item.getConsulterPicpath());
			i.putExtra("evulation", true);//评价
			adapter.getContext().startActivity(i);
		}
	
	}

}
