package cn.com.daldebex.felicity.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.ConsultOrderAdapter;
import cn.com.daldebex.felicity.api.ChatApi;
import cn.com.daldebex.felicity.model.OrderItem;
import cn.com.daldebex.felicity.model.OrderResult;
import cn.com.daldebex.felicity.receiver.NewMessageBroadcastReceiver;
import cn.com.daldebex.felicity.receiver.NewMessageListener;
import cn.com.daldebex.felicity.request.AsyncRequestManager;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.ui.activity.MainActivity;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.widget.BmListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 * Lists consult orders of one type, 0 or 1; type 0 puts ongoing chats with their unread counts
 * ahead of the other records.
 */
@SuppressLint("ValidFragment")
public class ConsultOrderListFragment extends D3Fragment implements
		ResultCallback, NewMessageListener {
	@D3View
	protected BmListView						listView;

	/**
	 * Next page to fetch; reset to 1 on every resume and increased on each successful response.
	 */
	int											pageIndex			= 1;
	int											orderType			= 0;
	ConsultOrderAdapter						adapter;
	/**
	 * 表示咨询订单列表是否已启动
	 */
	public static Boolean					isRunning			= false;
	public boolean								loading;
	public boolean								isSuspended;
	private List<OrderItem>					chatingList;
	private AsyncRequestManager			presenter;
	/**
	 * 我的订单数目
	 */
	public static int							myOrderCount		= 0;
	/**
	 * 待接订单数目
	 */
	public static int							missOrderCount		= 0;
	private String					tag					= "ConsultOrderListFragment";

	public ConsultOrderListFragment(int orderType) {
		this.orderType = orderType;
	}

	public ConsultOrderListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = setContentView(inflater,
				R.layout.fragment_consult_order_list);

		// 初始化接口以及加载更多监听
		initListeners();

		return rootView;
	}

	@Override
	public void onResult(String url, Object result, String message) {
		MainActivity.ctx.dismissLoadingDialog();
		Logger.logVerbose(tag, "获取咨询记录url---");
		if (url.equals("http://api.example/api/getChatRecord.action")) {
			// The page advances before the result is shown, so an empty page still moves pageIndex
			// forward.
			listView.onRefreshComplete();
			pageIndex++;
			showOrders((OrderResult) result);
		}
	}

	@Override
	public void onResult(String url, String message, String extra) {
		MainActivity.ctx.dismissLoadingDialog();
		listView.onRefreshComplete();
		if (adapter == null) {
			listView.setEmptyText("暂时没有找到相关内容");
		} else {
			D3Toast.makeText(MainActivity.ctx, "没有更多了");
		}
	}

	private void showOrders(OrderResult result) {
		List<OrderItem> chatRecords = new ArrayList<OrderItem>();
		chatingList = result.getChatingList();// 正在咨询列表
		// Type 0 merges ongoing chats ahead of the listed records; type 1 uses the list alone.
		if (orderType == 0) {
			if (result.getList() != null && result.getList().size() != 0
					|| (chatingList != null && chatingList.size() != 0)) {
				if (chatingList != null && chatingList.size() != 0) {
					for (OrderItem rem : chatingList) {
						// 设置会话的未读消息数
						EMConversation conversation = EMChatManager.getInstance()
								.getConversation(rem.getUserid() + "");
						Logger.logVerbose(tag, " ==== "
								+ conversation.getUnreadMsgCount());
						rem.setNoReadCount(conversation.getUnreadMsgCount());
					}
					chatRecords.addAll(chatingList);
				}
				if (result.getList() != null && result.getList().size() != 0) {
					chatRecords.addAll(result.getList());
				}
			} else {
				// 都为0时
				if (adapter == null) {
					listView.setEmptyText("暂时没有找到相关内容");
				} else {
					D3Toast.makeText(MainActivity.ctx, "没有更多数据了");
				}
			}
			// Counts are the server totals, not the number of items appended here, and are written
			// into the parent's tab labels.
			myOrderCount = result.getListCount() + result.getChatingListCount();
			PsyConsultFragment.ctx.myOrder.setText("我的订单(" + myOrderCount
					+ ")");
		} else if (orderType == 1) {
			if (result.getList() != null && result.getList().size() != 0) {
				chatRecords.addAll(result.getList());
			} else {
				if (adapter == null) {
					listView.setEmptyText("暂时没有找到相关内容");
				} else {
					listView.setEmptyText("订单被抢光啦");
				}
			}
			missOrderCount = result.getListCount();
			PsyConsultFragment.ctx.missOrder.setText("待接订单("
					+ missOrderCount + ")");
		}
		if (adapter == null) {
			adapter = new ConsultOrderAdapter(MainActivity.ctx);
			for (OrderItem item : chatRecords) {
				Logger.logVerbose(tag, "item------------" + item.getUserName());
				adapter.add(item);
			}
			listView.setAdapter(adapter);
		} else {
			for (OrderItem item : chatRecords) {
				adapter.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void initListeners() {
		listView.setOnRefreshListener(new ConsultOrderRefreshListener(this));
		listView.setOnLastItemVisibleListener(new ConsultOrderLoadMoreListener(
				this));
	}

	@Override
	public void onResume() {
		super.onResume();
		isRunning = true;
		// This fragment becomes the single static message listener, so the last resumed instance
		// receives new messages.
		NewMessageBroadcastReceiver.listener = this;
		pageIndex = 1;
		// Dropping the adapter makes the next response rebuild the list from page 1 instead of
		// appending to old items.
		adapter = null;
		loadOrders(orderType, pageIndex);
		if (adapter != null) {
			Logger.logVerbose(tag, "adapter刷新");
			adapter.notifyDataSetChanged();
		}
		Logger.logVerbose(tag, "status" + orderType);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null) {
			// The adapter's dialog is dismissed on pause so it does not stay open over another
			// page.
			if (adapter.closeDialog != null) {
				Logger.logVerbose(tag, "关闭dialog");
				adapter.closeDialog.dismiss();
			}
		}
		isRunning = false;
		if (NewMessageBroadcastReceiver.listener == this) NewMessageBroadcastReceiver.listener = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		chatingList = null;
		isRunning = false;
	}

	void loadOrders(int status, int pageIndex) {
		presenter = new AsyncRequestManager(this);
		ChatApi c = ChatApi.getInstance(presenter);
		c.getChatRecordsPage(status + "", pageIndex + "");
	}

	/**
	 * 获取新消息
	 */
	@Override
	public void onNewMessage(EMMessage message) {
		Logger.logVerbose(tag, "新未读消息数");
		String fromStr = message.getFrom();
		// Only ongoing chat entries get unread counts refreshed; nothing changes before the first
		// page has been shown.
		if (adapter != null && chatingList != null) {
			for (OrderItem rem : chatingList) {
				if (fromStr.equals(rem.getUserid() + "")) {
					Logger.logVerbose(tag,
							"新未读消息数"
									+ EMChatManager.getInstance()
											.getConversation(fromStr)
											.getUnreadMsgCount());
					rem.setNoReadCount(EMChatManager.getInstance()
							.getConversation(fromStr).getUnreadMsgCount());
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCmdMessage(String user, String msgText) {

	}
}
