/*
 * Shows the current user's consult orders page by page, reloading from page 1 on each resume.
 * requestConsults asks for the page in pageIndex with a fixed first argument of "0", except for
 * role id 1, which posts a delayed task instead. appendOrders merges two lists from one reply, the
 * chatting list and then the plain list, into a single adapter. The adapter class is chosen by
 * role id 4 or 3.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.ConsultOrderAdapter;
import cn.com.daldebex.felicity.adapter.OrderItemAdapter;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.api.ChatApi;
import cn.com.daldebex.felicity.model.OrderItem;
import cn.com.daldebex.felicity.model.OrderResult;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.widget.BmListView;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class MyConsultActivity extends BaseHttpTaskActivity {

	@D3View
	protected D3TitleView titleView;
	@D3View
	protected BmListView listView;
	
	/**
	 * The next page to request; onResume resets it to 1 along with the adapter.
	 */
	int pageIndex = 1;
	ArrayAdapter<OrderItem> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_consult);

		titleView.initTitle("我的咨询");
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		
		listView.setOnRefreshListener(new MyConsultRefreshListener(this));
		listView.setOnLastItemVisibleListener(new MyConsultLastItemListener(this));
	}

	@Override
	protected void onResume() {
		adapter = null;
		pageIndex = 1;
		requestConsults();

		super.onResume();
	}

	@Override
	public void onResult(String requestUrl, Object result, String info) {
		super.onResult(requestUrl, result, info);

		if (requestUrl.equals("http://api.example/api/getChatRecord.action")) {
			listView.onRefreshComplete();
			// Incremented before appending, whatever the page holds.
			++pageIndex;
			appendOrders((OrderResult) result);
		}
	}

	@Override
	public void onResult(String requestUrl, String errorCode, String info) {
		super.onResult(requestUrl, errorCode, info);

		if (requestUrl.equals("http://api.example/api/getChatRecord.action")) {
			listView.onRefreshComplete();
			if (adapter == null) {
				listView.setEmptyText("没有找到相关内容");
			} else {
				D3Toast.makeText(getApplicationContext(), "没有更多了");
			}
		}
	}

	private void appendOrders(OrderResult result) {

		try {
				
			// Chatting items are added first, so within a page they come before the items from
			// getList.
			if (result.getChatingList() != null && result.getChatingList().size() != 0) {
				if (adapter == null) {
					// Role 4 gets ConsultOrderAdapter and role 3 gets OrderItemAdapter. Any other
					// role leaves adapter null, so the next add throws and the catch block below
					// handles it.
					if (DaldebexApp.currentUser.getRoleId() == 4) {
						adapter = new ConsultOrderAdapter(this);
					} else if (DaldebexApp.currentUser.getRoleId() == 3) {
						adapter = new OrderItemAdapter(this);
					}
					for (OrderItem order : result.getChatingList()) {
						adapter.add(order);
					}
					listView.setAdapter(adapter);
				} else {
					for (OrderItem order : result.getChatingList()) {
						adapter.add(order);
					}
					adapter.notifyDataSetChanged();
				}
			}

			// This block sees the adapter the first block may have created, so when both lists
			// have items they share one adapter. The empty text appears only if neither list added
			// anything so far. An empty list on a later page shows no toast.
			if (result.getList() != null && result.getList().size() != 0) {
				if (adapter == null) {
					if (DaldebexApp.currentUser.getRoleId() == 4) {
						adapter = new ConsultOrderAdapter(this);
					} else if (DaldebexApp.currentUser.getRoleId() == 3) {
						adapter = new OrderItemAdapter(this);
					}
					for (OrderItem order : result.getList()) {
						adapter.add(order);
					}
					listView.setAdapter(adapter);
				} else {
					for (OrderItem order : result.getList()) {
						adapter.add(order);
					}
					adapter.notifyDataSetChanged();
				}
			} else {
				if (adapter == null) {
					listView.setEmptyText("没有找到相关内容");
				}
			}
		} catch (Exception e) {
			// Any exception while appending, such as a null result, is reported the same way as a
			// request failure.
			if (adapter == null) {
				listView.setEmptyText("没有找到相关内容");
			} else {
				D3Toast.makeText(getApplicationContext(), "没有更多了");
			}
		}
	
	}

	final void requestConsults() {
		if (DaldebexApp.currentUser.getRoleId() != 1) {
			// Role id 1 never contacts the server; a MyConsultEmptyTextTask is posted to run 500
			// ms later.
			ChatApi.getInstance(getHttpHelper()).getChatRecordsPage("0", String.valueOf(pageIndex));
		} else {
			new Handler().postDelayed(new MyConsultEmptyTextTask(this),500);
		}
	}

}
